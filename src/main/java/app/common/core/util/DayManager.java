package app.common.core.util;

import android.content.Context;

import app.plugin.util.RemoteConfig;

/**
 * Which day of use this is: day 1 is the day the app first asked, counted in calendar days.
 */
public class DayManager {

    public static final long DAY = 24L * 60 * 60 * 1000;
    public static DayManager instance;

    public static DayManager getInstance() {
        if (instance == null) {
            instance = new DayManager();
        }
        return instance;
    }

    public int getCurrentDay(Context context) {
        // Days are counted in UTC epoch days, so the day changes at UTC midnight, not local
        // midnight.
        long today = System.currentTimeMillis() / DAY;
        // Stored as a float, whose integers are exact up to 2^24. First day 19000 and today 19002
        // give day 3.
        float first = RemoteConfig.getInstance().getFloat("FIRST_DAY", -1);
        if (first < 0) {
            first = today;
            RemoteConfig.getInstance().putFloat("FIRST_DAY", first);
        }
        return (int) (today - (long) first) + 1;
    }
}
