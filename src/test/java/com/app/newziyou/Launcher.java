/*
 * Drives one end-to-end walk through the app and saves a screenshot after each screen: home,
 * settings, library, a coloring page, the screen after save, and my work. It reads the config JSON
 * first, because the pay server's port, key and IV come from it, then starts the content and pay
 * servers and pauses the choreographer before the activity starts. Each step clicks, then waits
 * with waitFor, which alternates 100 ms sleeps with idle calls so background results reach the
 * views. Both servers are stopped in the finally block, even when a step throws.
 */
package com.app.newziyou;

import static com.app.newziyou.StartTest.click;
import static com.app.newziyou.StartTest.idle;
import static com.app.newziyou.StartTest.savePng;

import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.coloring.helper.ClickGuard;
import server.content.ContentServer;
import stub.server.PayServer;

/**
 * The start command (README): runs the stand-in servers of stubs/ on loopback at the ports of
 * assets/config.json, starts MainActivity under Robolectric, walks the screens it reaches and
 * writes a PNG of each under target/screens/. Run with `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class Launcher {

    @Test
    public void launch() throws Exception {
        JsonObject config = new Gson().fromJson(new String(Files.readAllBytes(new File(ContentServer.CONFIG).toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        ContentServer.start();
        // Only the port is taken from PayBaseUrl: a URL ending in :8081 gives 8081, and one with
        // no explicit port gives -1 from URI.getPort.
        PayServer pay = new PayServer(URI.create(config.get("PayBaseUrl").getAsString()).getPort(),
                config.get("PayAesKey").getAsString(), config.get("PayAesIV").getAsString());
        pay.start();
        ShadowChoreographer.setPaused(true);
        // lastClick is a static field that lives as long as the JVM, so it is reset before the
        // first click of the run.
        ClickGuard.lastClick = 0;
        try {
            MainActivity activity = StartTest.start();
            View window = activity.getWindow().getDecorView();
            // With a condition that is never true, waitFor runs every try: 1 try is one 100 ms
            // pause plus idle, 10 tries about a second.
            waitFor(() -> false, 1);
            savePng(window, "home");

            click(activity.findViewById(R.id.iv_setting));
            Dialog settings = ShadowDialog.getLatestDialog();
            savePng(settings.getWindow().getDecorView(), "settings");
            settings.dismiss();

            click(activity.findViewById(R.id.iv_coloring));
            // Waits up to 100 tries, about 10 seconds, for the first library item; this waitFor
            // never fails on timeout, so the screenshot is taken either way.
            waitFor(() -> activity.findViewById(R.id.home_item_view) != null, 100);
            waitFor(() -> false, 10);
            savePng(window, "library");

            click(activity.findViewById(R.id.home_item_view));
            // The coloring screen counts as ready once its loading view exists and is no longer
            // visible; the null check comes first so getVisibility is never called before the view
            // is inflated.
            waitFor(() -> activity.findViewById(R.id.color_in_loading_v) != null
                    && activity.findViewById(R.id.color_in_loading_v).getVisibility() != View.VISIBLE, 100);
            savePng(window, "coloring");

            click(activity.findViewById(R.id.tv_save));
            waitFor(() -> false, 20);
            savePng(window, "finish");

            // Presses back at most five times, stopping early once the destination is the main
            // fragment where the my-work button lives; if it never gets there, the loop just ends
            // and the click below still runs.
            for (int i = 0; i < 5 && StartTest.destination(activity) != R.id.mainFragment; i++) {
                activity.onBackPressed();
                waitFor(() -> false, 5);
            }
            click(activity.findViewById(R.id.iv_mywork));
            waitFor(() -> false, 20);
            savePng(window, "mywork");
        } finally {
            // Stopping both servers here frees their ports for the next run even when a step
            // failed.
            pay.stop();
            ContentServer.stop();
        }
    }

    /** Lets background work post its results, up to tries tenths of a second. */
    public static void waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        // The condition is checked before each pause, so one that is already true returns without
        // sleeping, and tries of 0 returns at once.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }
}
