/*
 * A Robolectric test of the GuideBuilder highlight guide shown over the home screen. It checks
 * that the guide shows only once per key, that a transparent hole is left over the target in a
 * dark mask, and that the show, ok and dismiss callbacks fire in that order. guideOnce builds and
 * shows the guide only when FreeColorStore has not yet marked the key, and then marks it, so a
 * second call with the same key returns null and shows nothing. guideDialog finds the shown dialog
 * through the GuideDialogFragment tag.
 */
package app.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.StartTest;
import com.qw.curtain.lib.GuideDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.coloring.FreeColorStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {

    private MainActivity activity;
    /**
     * The guide's listener and its OK button append callback names here in order, and the test
     * compares the whole list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        // Dropping the cached store makes the next getInstance build a new one for this test.
        FreeColorStore.instance = null;
        activity = StartTest.start();
    }

    /** The README's example: one guide per key, kept by FreeColorStore. */
    private GuideBuilder guideOnce(String key, View target) {
        FreeColorStore store = FreeColorStore.getInstance();
        if (store.isGuideShown(key)) {
            return null;
        }
        GuideBuilder builder = new GuideBuilder(activity)
                .setHollowShape(target, HollowShape.of(24))
                .setLayoutId(R.layout.guide_tip)
                .addViewBinder(R.id.guide_ok, (view, callback) -> view.setOnClickListener(v -> {
                    events.add("ok");
                    callback.onFinish();
                }));
        builder.state.listener = new GuideBuilder.GuideListener() {
            @Override
            public void onShow(GuideCallback hollowCallback) {
                events.add("show");
            }

            @Override
            public void onDismiss(GuideCallback hollowCallback) {
                events.add("dismiss");
            }
        };
        // The key is marked only after show(), and the check above it returns null for a marked
        // key, so one key never shows twice.
        builder.show();
        store.setGuideShown(key);
        return builder;
    }

    private Dialog guideDialog() {
        FragmentManager fm = activity.getSupportFragmentManager();
        GuideDialogFragment df = (GuideDialogFragment) fm.findFragmentByTag("GuideDialogFragment");
        // Null when no guide fragment has been added, which the last assertions rely on.
        return df == null ? null : df.getDialog();
    }

    private static Bitmap draw(View root, Bitmap bm) {
        root.draw(new Canvas(bm));
        return bm;
    }

    @Test
    public void guideOverHomeShowsOnceHighlightsTargetAndRunsCallbacks() throws Exception {
        View target = activity.findViewById(R.id.ll_coloring);
        assertNotNull(guideOnce("home", target));
        StartTest.idle();
        Dialog dialog = guideDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("show"), events);

        View mask = dialog.getWindow().getDecorView();
        Bitmap bm = draw(mask, Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888));
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // The centre pixel of the target is fully transparent in the mask, because the hollow
        // shape cuts through it there.
        assertEquals(0, Color.alpha(bm.getPixel(at[0] + target.getWidth() / 2, at[1] + target.getHeight() / 2)));
        // A corner pixel away from the target keeps the mask colour, black at alpha 0xaa.
        assertEquals(0xaa000000, bm.getPixel(2, 2));
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = draw(screen, Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // The mask is drawn over the screen capture so the saved picture shows both together.
        new Canvas(shot).drawBitmap(bm, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream("target/guide.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        dialog.findViewById(R.id.guide_ok).performClick();
        StartTest.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("show", "ok", "dismiss"), events);

        // The second call with the same key shows nothing, adds no guide fragment and leaves the
        // three events as they were.
        assertNull(guideOnce("home", target));
        StartTest.idle();
        assertNull(guideDialog());
        assertEquals(3, events.size());
    }
}
