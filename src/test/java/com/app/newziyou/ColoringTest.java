/*
 * Robolectric tests of the coloring flow against a local ContentServer. Opening a library picture
 * downloads and converts its package behind a loading overlay; taps fill areas with the picked
 * colour; undo, delete, find, save, resume and failed loads are checked through ColorPresenter's
 * state. reset() clears the static singletons the flow caches and starts the server, and stop()
 * shuts it down after each test. openFirstPicture and canvas bring a test to a ready canvas, and
 * tap and tapArea skip the GL view's gesture handling by calling handleTap with a picture-relative
 * point and returning the stack item that fill added.
 */
package com.app.newziyou;

import static com.app.newziyou.StartTest.click;
import static com.app.newziyou.StartTest.destination;
import static com.app.newziyou.StartTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.pick.ColorGroupBean;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.app.newziyou.page.PresenterPage;
import com.app.newziyou.views.ColorPlatItemView;
import com.app.newziyou.views.ColorSliderView;
import com.app.newziyou.bean.MaterialInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.color.presenter.ColorPresenter;
import app.coloring.ColorPickerManager;
import app.coloring.FreeColorStore;
import app.coloring.PictureLoader;
import app.coloring.UnlockStore;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.ColorHelper;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.NavigationHelper;
import app.dialog.ColorPickDialog;
import app.gl.render.SceneRenderer;
import app.gl.render.ZoomController;
import app.startup.AppInitializer;
import server.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringTest {

    MainActivity activity;

    @Before
    public void reset() throws Exception {
        ShadowChoreographer.setPaused(true);
        FreeColorStore.instance = null;
        ClickGuard.lastClick = 0;
        AppInitializer.instance = null;
        PictureLoader.instance = null;
        ColorPickerManager.instance = null;
        UnlockStore.instance = null;
        ContentServer.start();
    }

    @After
    public void stop() {
        ContentServer.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 150 rounds that sleep 100 ms before idling, about fifteen seconds in all, so
        // background threads have time before the looper runs what they posted; a condition still
        // false at the end fails the test.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.call());
    }

    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            // The match requires the event name followed by a space, so "game_load" would not
            // match a "game_loadover" line.
            if (item.msg.startsWith(event + " ")) return true;
        }
        return false;
    }

    Fragment page() {
        // The current page is the nav host's primary navigation fragment, read from its child
        // fragment manager.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    ColorPresenter presenter() {
        // This works only while the current page is a PresenterPage holding a ColorPresenter; on
        // any other page the cast throws.
        return (ColorPresenter) ((PresenterPage<?>) page()).presenter;
    }

    /** Start, Coloring, the library's first picture (Princess 1, the house package). */
    void openFirstPicture() throws Exception {
        activity = StartTest.start();
        click(activity.findViewById(R.id.iv_coloring));
        // The home item appears only after the library content has loaded from the server, so it
        // is polled for.
        waitFor(() -> activity.findViewById(R.id.home_item_view) != null);
        click(activity.findViewById(R.id.home_item_view));
    }

    /** Waits out the loading overlay: the canvas is up. */
    ColorPresenter canvas() throws Exception {
        // Fails at once if the click did not navigate to the coloring screen.
        assertEquals(R.id.colorFragment, destination(activity));
        ColorPresenter p = presenter();
        // A ready brush and a GONE loading overlay are polled for together.
        waitFor(() -> p.brush != null && p.binding.colorInLoadingLayout.getVisibility() == View.GONE);
        return p;
    }

    /** A tap where the canvas's gesture path hands it on: GlView.handleTap with the 0..1 point. */
    ColorStackItem tap(ColorPresenter p, float x, float y) {
        // Advancing one second first lets pending main-thread work and any spacing between clicks
        // pass before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        int before = p.draw.colorStackItems.size();
        // Alongside the 0..1 fractions, x and y are also passed scaled by 1000: for x = 0.5 that
        // is 500.
        p.canvas.view.handleTap(p.brush, (int) (x * 1000), (int) (y * 1000), x, y, p);
        // A fill is detected by the stack growing; a tap on a line or outside all areas adds
        // nothing and gives null.
        return p.draw.colorStackItems.size() > before ? p.draw.colorStackItems.getLast() : null;
    }

    /** A tap in the middle of area i's rect. */
    ColorStackItem tapArea(ColorPresenter p, int i) {
        // rect is read as left, top, right, bottom in picture pixels; its centre is divided by the
        // image size, so 0,0,100,60 in a 300-pixel image gives 50/300 and 30/300.
        int[] r = p.brush.areas.get(i).rect;
        ColorStackItem item = tap(p, (r[0] + r[2]) / 2f / p.brush.imageWidth, (r[1] + r[3]) / 2f / p.brush.imageHeight);
        // The centre must fall inside area i itself, and the fill must carry that area's own ARGB
        // colour.
        assertEquals(i, item.areaIndex);
        assertEquals(p.brush.areas.get(i).getAreaColorARGB(), item.areaColor);
        return item;
    }

    @Test
    public void openingAPictureLoadsItsPackageBehindTheOverlay() throws Exception {
        openFirstPicture();
        Zx633241241Binding b = presenter().binding;
        assertEquals(View.VISIBLE, b.colorInLoadingLayout.getVisibility());
        assertEquals(activity.getString(R.string.free_color_107) + " Library", b.colorInLoadingAuthor.getText().toString());
        // The overlay is checked to stay up for at least 1500 ms of uptime, measured from this
        // point.
        long shown = SystemClock.uptimeMillis();
        ColorPresenter p = canvas();
        assertTrue(SystemClock.uptimeMillis() - shown >= 1500);
        assertTrue(logged("game_loadstart") && logged("game_loadover") && logged("game_start"));
        // Downloaded and converted: line art, area map and areas in the picture's folder.
        assertEquals(101, p.material.id);
        assertEquals(4, p.brush.areas.size());
        assertEquals(300, p.brush.imageWidth);
        assertTrue(new File(DrawIdUtils.getCachedPath("101")).exists());
        assertTrue(p.binding.platView.adapter.getItemCount() > 0);
        // The GL view is the first child of its layout, so it is drawn beneath its siblings.
        assertEquals(0, p.binding.colorInGlLayout.indexOfChild(p.canvas.view));
        StartTest.savePng(activity.getWindow().getDecorView(), "coloring");
    }

    @Test
    public void thePickedGroupSwatchOrShadeIsWhatTheNextFillUses() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        // The right arrow turns to the second group's page.
        click(p.binding.platView.findViewById(R.id.iv_right));
        // Index 1 is the second group, the one the right arrow should have selected.
        ColorGroupBean green = ColorPickerManager.getInstance().loadColorGroups().get(1);
        assertEquals(1, ColorPickerManager.getInstance().getSelectedIndex());
        assertEquals(green, ColorPickerManager.getInstance().selectedGroup);
        assertEquals("green", p.binding.platPageName.getText().toString());
        // The pager's first child is a RecyclerView, and the page for position 1 is read from its
        // view holder.
        View pageView = ((RecyclerView) p.binding.platView.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        ColorPlatItemView swatches = pageView.findViewById(R.id.color_plat_item);
        // The third swatch of the green group is picked, and the next fill's base colour must be
        // that swatch's hex value.
        click(swatches.getChildAt(2));
        assertEquals(green.childenColors.get(2).childColor, tapArea(p, 1).baseColor);
        // A shade three quarters along the slider: halfway from the swatch to white.
        ColorSliderView slider = pageView.findViewById(R.id.color_plat_g);
        float x = slider.getWidth() * 0.75f;
        // A DOWN and an UP at the same point, three quarters across, select a shade without any
        // drag.
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        assertTrue(ColorPickerManager.getInstance().isCustomColorMode());
        ColorStackItem shaded = tapArea(p, 3);
        assertEquals(ColorHelper.toHexColor(slider.getSelectedColor()), shaded.baseColor);
        // The shade must differ from the plain swatch, which shows the slider actually changed the
        // colour.
        assertFalse(shaded.baseColor.equalsIgnoreCase(green.childenColors.get(2).childColor));
    }

    @Test
    public void aTapFillsTheAreaUnderItAndOutsideNothing() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        // With nothing picked, the first colour of the first group is what a fill uses.
        String red = ColorPickerManager.getInstance().loadColorGroups().get(0).childenColors.get(0).childColor;
        assertEquals(red, tapArea(p, 2).baseColor);
        assertEquals(View.VISIBLE, p.binding.undoIcon.getVisibility());
        // The picture's corner and a line between two areas belong to no area.
        assertNull(tap(p, 0.01f, 0.01f));
        assertNull(tap(p, 130 / 300f, 150 / 300f));
        // Only the single real fill is on the stack.
        assertEquals(1, p.draw.colorStackItems.size());
    }

    @Test
    public void undoDeleteAndFind() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        ColorStackItem roof = tapArea(p, 1);
        tapArea(p, 3);
        // Undo removes only the last fill, leaving the roof.
        click(p.binding.undoIcon);
        assertEquals(1, p.draw.colorStackItems.size());
        assertEquals(roof, p.draw.colorStackItems.getLast());
        tapArea(p, 2);
        // Delete clears every fill, not just the last, and hides undo as INVISIBLE, so the layout
        // keeps its space.
        click(p.binding.deleteIcon);
        assertTrue(p.draw.colorStackItems.isEmpty());
        assertEquals(View.INVISIBLE, p.binding.undoIcon.getVisibility());
        // Each click toggles find, and the icon follows, as the resource the drawable was created
        // from shows.
        click(p.binding.findIcon);
        assertTrue(p.findEnabled);
        assertEquals(R.mipmap.ic_find_selected, shadowOf(p.binding.findIcon.getDrawable()).getCreatedFromResId());
        click(p.binding.findIcon);
        assertFalse(p.findEnabled);
        assertEquals(R.mipmap.ic_find_normal, shadowOf(p.binding.findIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void findBringsAnUnfilledAreaIntoView() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        // The wall (area 0) beside the door, and the roof.
        assertEquals(0, tap(p, 80 / 300f, 230 / 300f).areaIndex);
        tapArea(p, 1);
        SceneRenderer r = p.canvas.view.getBaseGLViewHelper().renderer;
        click(p.binding.findIcon);
        // Find zooms to the double-tap level with an animation; the poll waits until that zoom is
        // reached and the animation has stopped.
        waitFor(() -> r.getZoom() == ZoomController.doubleTapZoom && !p.canvas.view.getBaseGLViewHelper().isAnimating());
        // The view's centre, in picture pixels, is in the door (area 2), the first with no fill.
        int x = (int) ((1 - r.offsetX) / 2 * p.brush.imageWidth);
        int y = (int) ((1 + r.offsetY) / 2 * p.brush.imageHeight);
        assertEquals(2, p.brush.areas.indexOf(p.brush.findArea(x, y)));
        // Every area filled: find on moves nothing.
        tapArea(p, 2);
        tapArea(p, 3);
        // With no unfilled area left, two clicks turn find off and back on; the offsets and zoom
        // must stay exactly the same, with a tolerance of 0.
        float[] before = {r.offsetX, r.offsetY, r.getZoom()};
        click(p.binding.findIcon);
        click(p.binding.findIcon);
        assertTrue(p.findEnabled);
        assertFalse(p.canvas.view.getBaseGLViewHelper().isAnimating());
        assertArrayEquals(before, new float[]{r.offsetX, r.offsetY, r.getZoom()}, 0f);
    }

    @Test
    public void aFillVibratesOnlyWithShakeOn() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        tapArea(p, 1);
        // The shadow vibrator reports the vibration that the fill started.
        assertTrue(shadowOf(vibrator).isVibrating());
        // Turning shake off in the store takes effect at the next fill, without reopening the
        // picture.
        FreeColorStore.getInstance().setShakeOn(false);
        tapArea(p, 2);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void saveStoresTheDrawingAndReopeningOffersIt() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        tapArea(p, 1);
        tapArea(p, 3);
        String id = p.draw.ColorDrawId;
        // The save-in-progress key combines the material key for 101 with the drawing id.
        String busy = DrawIdUtils.buildDrawId(DrawIdUtils.materialKey(101), id);
        click(p.binding.saveText);
        assertEquals(R.id.finishFragment, destination(activity));
        assertTrue(UnlockStore.getInstance().isSaving(busy));
        // What the renderer's next frame hands back (GL never draws here): the files are written.
        p.brush.onSnapshot(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        // Saving finishes on its own once the snapshot has been handed over, so this polls.
        waitFor(() -> !UnlockStore.getInstance().isSaving(busy));
        assertTrue(new File(DrawIdUtils.getCoverPath(DrawIdUtils.getDrawFolder(101), id)).exists());

        // A restart reads the record back; the first picture now offers its drawing.
        FreeColorStore.instance = null;
        activity.finish();
        ArrayList<DrawInfo> draws = FreeColorStore.getInstance().getDrawsOf(p.material);
        assertEquals(1, draws.size());
        assertEquals(id, draws.get(0).ColorDrawId);
        assertEquals(2, draws.get(0).colorStackItems.size());
        openFirstPicture();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickDialog && dialog.isShowing());
        RecyclerView cells = ((ColorPickDialog) dialog).binding.centerList;
        // There are two cells, and the second (index 1) is the saved drawing the test opens.
        assertEquals(2, cells.getAdapter().getItemCount());
        // Idling lets the list lay out its children, so getChildAt(1) exists.
        idle();
        click(cells.getChildAt(1).findViewById(R.id.cover_iv));
        ColorPresenter again = canvas();
        assertEquals(id, again.draw.ColorDrawId);
        assertEquals(2, again.draw.colorStackItems.size());
    }

    @Test
    public void aContinuedDrawingReplaysEveryFillAndKeepsNewOnesAfterBack() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        // 21 fills cycle through areas 1, 2, 3, 1 and so on, one more than a 20-fill replay batch.
        for (int i = 0; i < 21; i++) {
            tapArea(p, 1 + i % 3);
        }
        // Back alone, with no save, must still keep the drawing through the restart.
        click(p.binding.backIcon);
        FreeColorStore.instance = null;
        activity.finish();
        openFirstPicture();
        idle();
        click(((ColorPickDialog) ShadowDialog.getLatestDialog()).binding.centerList.getChildAt(1).findViewById(R.id.cover_iv));
        p = canvas();
        assertEquals(21, p.draw.colorStackItems.size());
        // What the GL thread runs (GL draws nothing here): 20 fills a frame, and each frame asks
        // for the next while a batch remains.
        GLSurfaceView.Renderer gl = ReflectionHelpers.getField(p.canvas.view, "mRenderer");
        Object glThread = ReflectionHelpers.getField(p.canvas.view, "mGLThread");
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 300, 300);
        // The first frame replays 20 fills and asks for another because one remains; the second
        // replays the last and asks for none. The flag is cleared before each frame so that only
        // that frame's request is seen.
        for (boolean next : new boolean[]{true, false}) {
            ReflectionHelpers.setField(glThread, "mRequestRender", false);
            gl.onDrawFrame(null);
            assertEquals(next, ReflectionHelpers.getField(glThread, "mRequestRender"));
        }
        // A fill on this visit, Back, a restart: the record holds it.
        tapArea(p, 3);
        click(p.binding.backIcon);
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        FreeColorStore.instance = null;
        // 21 replayed fills plus the one added on this visit.
        assertEquals(22, FreeColorStore.getInstance().getDrawsOf(p.material).get(0).colorStackItems.size());
    }

    @Test
    public void modifyAfterSaveLeavesOneColoringScreen() throws Exception {
        openFirstPicture();
        ColorPresenter p = canvas();
        tapArea(p, 1);
        click(p.binding.saveText);
        // Handing over the snapshot completes the save, after which the finish screen sets a
        // listener on its modify button.
        p.brush.onSnapshot(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        waitFor(() -> activity.findViewById(R.id.tv_modify).hasOnClickListeners());
        click(activity.findViewById(R.id.tv_modify));
        ColorPresenter again = canvas();
        assertEquals(p.draw.ColorDrawId, again.draw.ColorDrawId);
        // Back leaves for the library the picture was opened from; no older coloring screen waits.
        click(again.binding.backIcon);
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        // getBackStackEntry throws IllegalArgumentException when no entry has that destination,
        // which is the expected outcome; finding one fails the test.
        try {
            Navigation.findNavController(activity, R.id.nav_host_fragment).getBackStackEntry(R.id.colorFragment);
            fail("a second coloring screen is on the back stack");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void aBrokenOrMissingPackageEndsTheLoadingWithoutACrash() throws Exception {
        activity = StartTest.start();
        // A hand-built material pointing at packages/broken.zip; openColorPage accepts it and
        // navigates to the coloring screen.
        MaterialInfo broken = new MaterialInfo();
        broken.id = 304;
        broken.materialName = "Castle 4";
        broken.sourceUrl = "packages/broken.zip";
        broken.unlockType = 0;
        assertTrue(NavigationHelper.openColorPage(broken));
        assertEquals(R.id.colorFragment, destination(activity));
        // The failed load returns to the main screen, shows the load-failed toast and logs
        // game_loadfail.
        waitFor(() -> destination(activity) == R.id.mainFragment);
        assertEquals(activity.getString(R.string.color_load_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(logged("game_loadfail"));

        // The server gone: the download fails the same way.
        ContentServer.stop();
        // The toast is reset so the next check sees only the new toast.
        ShadowToast.reset();
        MaterialInfo princess = new MaterialInfo();
        princess.id = 101;
        princess.sourceUrl = "packages/house.zip";
        princess.unlockType = 0;
        assertTrue(NavigationHelper.openColorPage(princess));
        assertEquals(R.id.colorFragment, destination(activity));
        waitFor(() -> destination(activity) == R.id.mainFragment);
        assertEquals(activity.getString(R.string.color_load_failed), ShadowToast.getTextOfLatestToast());
        // The failed download leaves no cached file for material 101.
        assertFalse(new File(DrawIdUtils.getCachedPath("101")).exists());
    }
}
