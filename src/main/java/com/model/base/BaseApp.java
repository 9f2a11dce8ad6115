/*
 * Holds process-wide static references that are updated from activity lifecycle callbacks. They
 * are registered in onCreate and cover activities created after that. currentActivity follows the
 * most recently created or resumed activity. startActivity keeps the first activity until it
 * finishes or is destroyed. Both are cleared only when the activity they hold is destroyed.
 */
package com.model.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The Application: keeps itself for app(), the activity in front for getActivity() and the first
 * activity started for getStartActivity().
 */
public class BaseApp extends Application {

    /**
     * Set in onCreate; app() returns null before that.
     */
    public static BaseApp instance;
    public static Activity currentActivity;
    public static Activity startActivity;

    public static Application app() {
        return instance;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static Activity getStartActivity() {
        return startActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Replaced only when empty or finishing, so if the first activity is closing, the
                // next one created becomes the start activity.
                if (startActivity == null || startActivity.isFinishing()) {
                    startActivity = activity;
                }
                // Set on create too, so it is filled before the first resume.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is the one held. If A was destroyed after
                // B resumed, B stays current.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
                if (startActivity == activity) {
                    startActivity = null;
                }
            }
        });
    }
}
