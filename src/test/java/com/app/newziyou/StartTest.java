/*
 * Robolectric tests that launch MainActivity and check the home screen's startup, navigation,
 * settings dialog, exit and update check. The helpers share one main-thread clock. start builds
 * and resumes the activity, idle advances that clock by a frame's time, and click waits a second
 * before clicking so the click guard lets it through. Because the choreographer is paused, frames
 * and later messages run only when a helper moves the clock. Every test ends by reading what the
 * app left behind: the navigation destination, the latest dialog, the next started intent, the log
 * or a task's outcome.
 */
package com.app.newziyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.navigation.Navigation;

import com.google.android.gms.tasks.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.coloring.FreeColorStore;
import app.coloring.helper.ClickGuard;
import app.lorvario.LorvaRioPlugin;
import app.plugin.ActivityListener;
import app.plugin.util.ConfigManager;
import app.plugin.util.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void reset() {
        // The home screen animates without end: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true);
        // Static fields outlive a test in the same JVM, so each test clears the store instance and
        // the last click time that an earlier test may have left.
        FreeColorStore.instance = null;
        ClickGuard.lastClick = 0;
    }

    public static MainActivity start() {
        // setup() drives the activity through create, start, resume and visible. The idle that
        // follows runs the messages those steps posted, such as the first navigation to the home
        // fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A frame's time: with the choreographer paused, a pending draw holds later messages back. */
    public static void idle() {
        // Runs every main-looper task due within the next 50 ms of fake time; tasks scheduled
        // later stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    }

    /** Clicks past the click guard's interval. */
    public static void click(View view) {
        // The second also lets any frame or message left by an earlier step run. performClick
        // returns true only when a click listener ran, so clicking a view with no listener fails
        // the test here.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(view.performClick());
        idle();
    }

    public static int destination(MainActivity activity) {
        // The id of the NavController's current destination in the nav_host_fragment container, to
        // compare with destination ids from the navigation graph.
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    public static void savePng(View root, String name) throws Exception {
        // Bitmap.createBitmap throws IllegalArgumentException when the view has zero width or
        // height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs returns false when the folder
        // exists, and that result is ignored.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startsOnTheHomeScreen() throws Exception {
        MainActivity activity = start();
        assertEquals(R.id.mainFragment, destination(activity));
        assertNotNull(activity.findViewById(R.id.iv_coloring));
        // A full second of fake time before polling the animation view.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        com.airbnb.lottie.LottieAnimationView lottie = activity.findViewById(R.id.main_mid_lottie);
        // The animation file loads on a background thread.
        for (int i = 0; i < 50 && !lottie.isAnimating(); i++) {
            // The sleep gives the loader thread real time to work, and idle then runs what it
            // posted to the main thread. With 50 rounds of 100 ms, the wait gives up after about 5
            // seconds.
            Thread.sleep(100);
            idle();
        }
        assertTrue(lottie.isAnimating());
        // With NATIVE graphics mode the decor view is drawn into real pixels, so the saved image
        // shows the rendered home screen.
        savePng(activity.getWindow().getDecorView(), "home");
    }

    @Test
    public void homeButtonsReachTheirTargets() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.iv_coloring));
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        // Each back press is followed by idle, so the pop back to the home fragment completes
        // before the destination is read.
        activity.onBackPressed();
        idle();
        assertEquals(R.id.mainFragment, destination(activity));
        click(activity.findViewById(R.id.iv_mywork));
        assertEquals(R.id.userFinshedFragment, destination(activity));
        activity.onBackPressed();
        idle();
        assertEquals(R.id.mainFragment, destination(activity));

        click(activity.findViewById(R.id.iv_setting));
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings.findViewById(R.id.setting_sound));
        settings.dismiss();

        click(activity.findViewById(R.id.main_ad_cutedrawing));
        // getNextStartedActivity removes the intent from the shadow's queue and gives null when no
        // activity was started.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getData().toString().startsWith("market://details?id="));

        click(activity.findViewById(R.id.main_ad_animecolor));
        // The started intent is a chooser, and the share itself is the intent carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.newziyou",
                share.getStringExtra(Intent.EXTRA_TEXT));

        click(activity.findViewById(R.id.iv_no_ads));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsPersistAndOpenTheConfiguredLinks() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.iv_setting));
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SwitchCompat) settings.findViewById(R.id.setting_sound)).setChecked(false);
        ((SwitchCompat) settings.findViewById(R.id.setting_shake)).setChecked(false);

        // No URL configured: the links open nothing.
        click(settings.findViewById(R.id.setting_privacy));
        // Without a URL in the remote config, the privacy link starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // URLs written into the remote config under ConfigManager.FILE; the same clicks now open
        // them.
        RemoteConfig.getInstance().putString(ConfigManager.FILE, "PrivacyPolicyUrl", "https://example.org/privacy");
        RemoteConfig.getInstance().putString(ConfigManager.FILE, "TermsServiceUrl", "https://example.org/terms");
        click(settings.findViewById(R.id.setting_privacy));
        assertEquals("https://example.org/privacy", shadowOf(activity).getNextStartedActivity().getDataString());
        click(settings.findViewById(R.id.setting_terms));
        assertEquals("https://example.org/terms", shadowOf(activity).getNextStartedActivity().getDataString());

        // A restart reads the switches back from the store.
        FreeColorStore.instance = null;
        // The first activity is finished and a second one is started. The switches can then read
        // false only if the values written by the first dialog were kept.
        activity.finish();
        MainActivity again = start();
        click(again.findViewById(R.id.iv_setting));
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.setting_sound)).isChecked());
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.setting_shake)).isChecked());
    }

    @Test
    public void backAtHomeReportsTheExitAndFinishes() {
        MainActivity activity = start();
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
        boolean reported = false;
        // The tag is the one LogEventReporter writes under, and |= lets any single "exit" entry
        // satisfy the check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            reported |= item.msg.equals("exit");
        }
        assertTrue(reported);
    }

    @Test
    public void updateCheckRunsAtStartAndFailsWithoutAStore() throws Exception {
        MainActivity activity = start();
        LorvaRioPlugin plugin = null;
        // If no listener is a LorvaRioPlugin, plugin stays null and the next assertion ends in a
        // NullPointerException.
        for (ActivityListener listener : activity.activityListeners) {
            if (listener instanceof LorvaRioPlugin) {
                plugin = (LorvaRioPlugin) listener;
            }
        }
        assertNotNull(plugin.updateManager.appUpdateManager);
        Task<?> info = plugin.updateManager.appUpdateManager.getAppUpdateInfo();
        // Polls the update-info task for up to about 5 seconds of real time, running main-thread
        // callbacks between sleeps.
        for (int i = 0; i < 50 && !info.isComplete(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(info.isComplete());
        // The task must complete yet fail, as the test's name states for a run with no store.
        assertFalse(info.isSuccessful());
    }
}
