/*
 * Robolectric tests of the finish screen and the My Works grid against a real MainActivity and
 * NavController. savedDrawing writes a drawing into FreeColorStore along with its line art, colour
 * layer and cover files. The tests then navigate to the finish screen or My Works and press its
 * buttons. await alternates looper idles with real sleeps until work on background threads shows
 * up in the views. Each test builds a new activity and resets the store singleton, so drawings
 * from one test cannot leak into another.
 */
package app.color.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.DrawInfo;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.coloring.FreeColorStore;
import app.coloring.dialog.CommentDialog;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.CommentPrompt;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.NavigationHelper;
import app.dialog.DeleteDialog;
import app.plugin.util.JsonUtil;
import app.plugin.util.RemoteConfig;

/**
 * The finish screen and My Works, each job run from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishTest {

    /**
     * A new activity for each test, built in start.
     */
    MainActivity activity;
    /**
     * Taken from the nav host after start, and used to check destinations and the back stack.
     */
    NavController nav;

    @Before
    public void start() {
        // Pausing the choreographer keeps frame callbacks under the looper's control while the
        // test advances it.
        ShadowChoreographer.setPaused(true);
        // Nulled so getInstance loads the store afresh, as on a new launch.
        FreeColorStore.instance = null;
        // Cleared so the first click of a test is not refused by a guard left over from the test
        // before.
        ClickGuard.lastClick = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    static void idle() {
        // Each call moves the main looper's clock 600 ms and runs whatever comes due.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Waits for the background threads and the main looper until check holds, at most 5 s. */
    static boolean await(java.util.concurrent.Callable<Boolean> check) throws Exception {
        // 100 rounds of 50 ms real sleep give about 5 s of wall time; the looper moves 60 s in
        // that span.
        for (int i = 0; i < 100; i++) {
            idle();
            if (check.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static void png(Bitmap bm, String path) throws Exception {
        // Creates the drawing folder first, since FileOutputStream does not create parent
        // directories.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the coloring screen's save leaves: a stored drawing with fills, its line art, colour layer and cover. */
    static DrawInfo savedDrawing(int id) throws Exception {
        MaterialInfo m = new MaterialInfo();
        m.id = id;
        m.materialName = "picture" + id;
        m.unlockType = 0;
        // The drawing's id and ColorDrawId come from the store, and the file paths below use that
        // id.
        DrawInfo draw = FreeColorStore.getInstance().createNewDraw(m);
        // An item read from an empty JSON object, so the drawing has one entry in its colour
        // stack.
        draw.colorStackItems.add(JsonUtil.getGson().fromJson("{}", ColorStackItem.class));
        FreeColorStore.getInstance().addDraw(m.id, draw);
        String dir = DrawIdUtils.getDrawFolder(id);
        Paint line = new Paint();
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(8);
        // A 200 × 200 stroked circle serves as the line art.
        Bitmap art = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(art).drawCircle(100, 100, 70, line);
        png(art, DrawIdUtils.getSourceFile(dir));
        Bitmap color = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Even ids are yellow and odd ids cyan, so 9001 is cyan and 9002 is yellow.
        color.eraseColor(id % 2 == 0 ? Color.YELLOW : Color.CYAN);
        png(color, DrawIdUtils.getColorFile(dir, draw.ColorDrawId));
        // The same bitmap is written as both the colour layer and the cover.
        png(color, DrawIdUtils.getCoverPath(dir, draw.ColorDrawId));
        return draw;
    }

    void openFinish(DrawInfo draw) {
        // Opens the finish screen the way the app does, from the nav host view and the drawing's
        // ids.
        NavigationHelper.openColorDetailWithView(activity.findViewById(R.id.nav_host_fragment), draw.materialEntity, draw.ColorDrawId);
        idle();
        assertEquals(R.id.finishFragment, nav.getCurrentDestination().getId());
    }

    void click(int id) {
        // Idles first as well, so pending layout and navigation finish before the view is looked
        // up.
        idle();
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTheSavedArtwork() throws Exception {
        DrawInfo draw = savedDrawing(9001);
        openFinish(draw);
        final com.app.newziyou.views.CoverView cover = activity.findViewById(R.id.cover_iv);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The wallpaper cover stays INVISIBLE rather than GONE while the normal cover shows.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.cover_wallpaper_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_bg).getVisibility());
        // The cover image loads asynchronously, so the test waits for it.
        assertTrue(await(() -> cover.bottomCover.getDrawable() != null));
        // Opening the finish screen sets this flag; commentPromptOnceAfterAFinishedPicture depends
        // on it.
        assertTrue(RemoteConfig.getInstance().getBoolean("HAD_FINSH", false));
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        png(shot, "target/finish.png");
    }

    @Test
    public void sharesAndDownloads() throws Exception {
        DrawInfo draw = savedDrawing(9002);
        openFinish(draw);

        click(R.id.iv_share);
        // Share goes out as a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file provider path holds the drawing id, 9002, followed by share.png.
        assertEquals("content://com.app.newziyou.fileprovider/pictures/9002/share.png", stream.toString());
        // The share image was written to disk before the intent was sent.
        assertTrue(new File(DrawIdUtils.getSharePath(DrawIdUtils.getDrawFolder(9002))).length() > 0);

        click(R.id.iv_down);
        // The download runs in the background, so the test waits for its success toast.
        assertTrue(await(() -> activity.getString(R.string.free_color_17).equals(ShadowToast.getTextOfLatestToast())));
        // One insert into the external images collection.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void downloadFailsWithoutTheArtworkAndAsksForStorageBeforeAndroid12() throws Exception {
        DrawInfo draw = savedDrawing(9003);
        openFinish(draw);
        // The drawing's files are gone: nothing to save, and it says so.
        new File(DrawIdUtils.getSourceFile(DrawIdUtils.getDrawFolder(9003))).delete();
        new File(DrawIdUtils.getColorFile(DrawIdUtils.getDrawFolder(9003), draw.ColorDrawId)).delete();
        click(R.id.iv_down);
        assertTrue(await(() -> activity.getString(R.string.free_color_18).equals(ShadowToast.getTextOfLatestToast())));

        int sdk = Build.VERSION.SDK_INT;
        // Pretends to run on API 28, where saving still needs the storage permission.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // Denying the permission makes the download ask for it instead of saving.
            shadowOf(BaseApp.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(R.id.iv_down);
            assertEquals(activity.getString(R.string.free_color_16), ShadowToast.getTextOfLatestToast());
            // The activity asks for the permission with request code 957.
            assertEquals(957, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            // Restored in finally because SDK_INT is a static field shared with every later test.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        DrawInfo draw = savedDrawing(9004);
        openFinish(draw);

        click(R.id.iv_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteDialog.Panel);
        assertEquals(activity.getString(R.string.free_color_46),
                ((android.widget.TextView) dialog.findViewById(R.id.delete_message)).getText().toString());
        dialog.findViewById(R.id.delete_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel leaves the one drawing in place and stays on the finish screen.
        assertEquals(1, FreeColorStore.getInstance().getDrawInfos().size());
        assertEquals(R.id.finishFragment, nav.getCurrentDestination().getId());

        click(R.id.iv_delete);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.delete_ok).performClick();
        idle();
        assertTrue(FreeColorStore.getInstance().getDrawInfos().isEmpty());
        // Reloading the store shows the deletion was saved, not just made in memory.
        FreeColorStore.instance = null;
        assertTrue(FreeColorStore.getInstance().getDrawInfos().isEmpty());
        // After a confirmed delete, navigation goes back to the main screen.
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void modifyReopensTheDrawing() throws Exception {
        DrawInfo draw = savedDrawing(9005);
        openFinish(draw);
        // The picture has no package to load, so the coloring screen goes back once it fails.
        final String[] reopened = new String[1];
        // Runs during navigation, so the back stack can be checked at the moment the coloring
        // screen opens.
        nav.addOnDestinationChangedListener((controller, destination, arguments) -> {
            if (destination.getId() == R.id.colorFragment) {
                reopened[0] = arguments.getString("COLOR_ID");
                // Fails if the finish entry is still on the back stack when the coloring screen
                // opens; the message describes that case.
                assertFalse("the finish screen stays under the coloring screen", hasFinishEntry());
            }
        });
        click(R.id.tv_modify);
        // The coloring screen received the same drawing id through its COLOR_ID argument.
        assertEquals(draw.ColorDrawId, reopened[0]);
    }

    boolean hasFinishEntry() {
        try {
            // getBackStackEntry throws IllegalArgumentException when no entry for the destination
            // is on the stack.
            nav.getBackStackEntry(R.id.finishFragment);
            return true;
        } catch (IllegalArgumentException expected) {
            return false;
        }
    }

    @Test
    public void continueGoesBackToMyWorksOrTheLibrary() throws Exception {
        DrawInfo draw = savedDrawing(9006);
        // Opening My Works first makes the finish screen offer the way back to it.
        NavigationHelper.openFinishedPage();
        idle();
        openFinish(draw);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_continue_to_album).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_continue_to_newlist).getVisibility());
        click(R.id.iv_continue_to_album);
        assertEquals(R.id.userFinshedFragment, nav.getCurrentDestination().getId());

        // Pops back to the main screen so the second case starts from the library.
        nav.popBackStack(R.id.mainFragment, false);
        NavigationHelper.openLibrary();
        idle();
        openFinish(draw);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_continue_to_newlist).getVisibility());
        click(R.id.iv_continue_to_newlist);
        assertEquals(R.id.colorLibrayFragment, nav.getCurrentDestination().getId());
        // popped back to the library entry, not stacked a new one
        nav.popBackStack();
        assertEquals(R.id.mainFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void myWorksListsTheDrawingsAndOpensOne() throws Exception {
        NavigationHelper.openFinishedPage();
        idle();
        assertEquals(R.id.userFinshedFragment, nav.getCurrentDestination().getId());
        // With no drawings, the empty state shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cons_empty).getVisibility());
        nav.popBackStack();
        idle();

        DrawInfo first = savedDrawing(9007);
        DrawInfo second = savedDrawing(9008);
        NavigationHelper.openFinishedPage();
        idle();
        final RecyclerView grid = activity.findViewById(R.id.rv_my_work);
        // Waits for both the adapter count and the laid-out rows, since the list loads off the
        // main thread.
        assertTrue(await(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2));
        assertEquals(View.GONE, activity.findViewById(R.id.cons_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_iv).getVisibility());
        // the store's order: first saved first
        assertEquals(9007, ((Integer) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.custom_item_view).getTag()).intValue());
        assertEquals(9008, ((Integer) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.custom_item_view).getTag()).intValue());

        // Tapping the second row opens the finish screen with that drawing's COLOR_ID.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.category_container).performClick();
        idle();
        assertEquals(R.id.finishFragment, nav.getCurrentDestination().getId());
        assertEquals(second.ColorDrawId, nav.getBackStackEntry(R.id.finishFragment).getArguments().getString("COLOR_ID"));
        assertNotNull(first);
    }

    @Test
    public void commentPromptOnceAfterAFinishedPicture() throws Exception {
        // Before any picture has been finished, asking for the prompt shows nothing.
        CommentPrompt.showCommentIfFinished();
        assertNull(ShadowDialog.getLatestDialog());

        // Opening a finish screen marks a finished picture, which makes the prompt eligible.
        openFinish(savedDrawing(9009));
        nav.popBackStack(R.id.mainFragment, false);
        NavigationHelper.openLibrary();
        // The prompt appears after returning to the main screen and opening the library.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog.Panel));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Choosing later dismisses the prompt.
        prompt.findViewById(R.id.comment_later).performClick();
        idle();

        nav.popBackStack(R.id.mainFragment, false);
        NavigationHelper.openLibrary();
        // Two seconds of looper time would give a second prompt time to appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The latest dialog is still the first prompt, so no second one was shown.
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }
}
