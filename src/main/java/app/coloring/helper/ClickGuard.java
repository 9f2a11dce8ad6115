package app.coloring.helper;

import android.os.SystemClock;

/**
 * Drops a second click that comes within INTERVAL ms of the last accepted one.
 */
public class ClickGuard {

    public static final long INTERVAL = 500;
    /**
     * One timer for the whole app, so an accepted click on any button blocks the others.
     */
    public static long lastClick;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // lastClick 0 means no click yet. A refused click does not move lastClick, so a burst is
        // let through 500 ms after the first accepted click.
        if (lastClick != 0 && now - lastClick < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }

    /**
     * True while the last accepted click is still within its interval; does not count as a click.
     */
    public static boolean isBlocked() {
        return lastClick != 0 && SystemClock.elapsedRealtime() - lastClick < INTERVAL;
    }
}
