/*
 * Robolectric tests of the coloring library screen: the tab strip, paging inside a group tab, the
 * album list and album page, cover loading, and what a tap does for free, drawn, paid and
 * video-locked pictures. Each test starts MainActivity afresh; reset clears the static store and
 * initializer instances and the click guard, and starts the content server, which stop shuts down.
 * The helpers chain: openLibrary taps Coloring and waits for the tabs, selectTab then picks a tab
 * and waits for its list to fill, and tabPage and list find that page and its RecyclerView through
 * the nav host's primary fragment.
 */
package com.app.newziyou;

import static com.app.newziyou.StartTest.click;
import static com.app.newziyou.StartTest.destination;
import static com.app.newziyou.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.databinding.Zx0824500529Binding;
import com.app.newziyou.page.LibraryAlbumsPage;
import com.app.newziyou.page.LibraryGroupPage;
import com.app.newziyou.page.PresenterPage;
import com.app.newziyou.views.CoverView;
import com.app.newziyou.views.GroupTabLayout;
import com.app.newziyou.bean.MaterialInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.coloring.FreeColorStore;
import app.coloring.UnlockStore;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.ClickGuard;
import app.dialog.ColorPickDialog;
import app.dialog.PayCombineDialog;
import com.google.android.gms.ads.StandInNetwork;
import ads.admob.AdsTest;
import app.startup.AppInitializer;
import server.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    /**
     * Set by openLibrary, and by selectTab through it; a test that calls neither leaves it null.
     */
    public MainActivity activity;

    @Before
    public void reset() throws Exception {
        ShadowChoreographer.setPaused(true);
        // These fields are static and outlive a single test in the JVM, so they are cleared before
        // anything in the test starts.
        FreeColorStore.instance = null;
        ClickGuard.lastClick = 0;
        AppInitializer.instance = null;
        // Started before every test; withTheServerDownOnlyTheTwoFixedTabsShow stops it again at
        // once to make the server unreachable.
        ContentServer.start();
    }

    @After
    public void stop() {
        ContentServer.stop();
    }

    /**
     * Unlike Launcher.waitFor, this one gives up after 100 tries, about 10 seconds, and then fails
     * through the final assert; the condition runs once more after the loop, so it must have no
     * side effects.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.call());
    }

    /** Start, Coloring, and wait for the tab strip to hold the given number of tabs. */
    GroupTabLayout openLibrary(int tabs) throws Exception {
        activity = StartTest.start();
        click(activity.findViewById(R.id.iv_coloring));
        // Checked straight after the click with no wait, so the navigation to the library must
        // already have happened within click.
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        GroupTabLayout strip = activity.findViewById(R.id.zy_lib_tab_layout);
        // The strip is looked up once, and the lambda keeps polling that instance: five tabs are
        // expected with the server up, two with it down.
        waitFor(() -> strip.getTabCount() == tabs);
        return strip;
    }

    Fragment page() {
        // The screen being shown is the primary navigation fragment in the nav host's child
        // manager, not the host fragment itself.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The library's page fragment showing the given group. */
    Fragment tabPage(int groupId) {
        // Scans the library's child fragments, matching the group id on either page type; null
        // means that page has not been created yet, which the waits treat as not ready.
        for (Fragment f : page().getChildFragmentManager().getFragments()) {
            if (f instanceof LibraryGroupPage && ((LibraryGroupPage) f).groupId == groupId
                    || f instanceof LibraryAlbumsPage && ((LibraryAlbumsPage) f).groupId == groupId) {
                return f;
            }
        }
        return null;
    }

    /**
     * Callers pass only pages found by tabPage; anything that is not a LibraryGroupPage is cast to
     * LibraryAlbumsPage.
     */
    RecyclerView list(Fragment f) {
        return f instanceof LibraryGroupPage ? ((LibraryGroupPage) f).binding.categoryList
                : ((LibraryAlbumsPage) f).binding.categoryList;
    }

    /**
     * position is the tab's index and groupId the id of the page it shows: 1 is Atlas with -2, 2
     * Princess with 1, 3 Animal with 2, 4 Castle with 3.
     */
    GroupTabLayout selectTab(int position, int groupId) throws Exception {
        GroupTabLayout strip = openLibrary(5);
        click(strip.getTab(position));
        // Returns only once the page exists and its adapter holds at least one item, so callers
        // start from a loaded first page.
        waitFor(() -> tabPage(groupId) != null && list(tabPage(groupId)).getAdapter().getItemCount() > 0);
        return strip;
    }

    @Test
    public void tabsAreAllAtlasAndTheServersGroupsInOrder() throws Exception {
        GroupTabLayout strip = openLibrary(5);
        // The first two titles are fixed tabs; the other three are the server's groups in the
        // order it sends them.
        String[] titles = {"All", "Atlas", "Princess", "Animal", "Castle"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], strip.getTab(i).getText().toString());
        }
        assertTrue(strip.getTab(0).isSelected());
    }

    @Test
    public void aGroupTabPagesOnScrollAndStopsAfterThreeEmptyAnswers() throws Exception {
        selectTab(3, 2);
        LibraryGroupPage animals = (LibraryGroupPage) tabPage(2);
        RecyclerView list = list(animals);
        // The first page of group 2 brings four pictures.
        assertEquals(4, list.getAdapter().getItemCount());
        // Scrolled to its end five times: the fifth picture, then three empty answers, then no more asking.
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 10000);
            // A list that fits the screen cannot move: the drag at its end is reported as such.
            list.onScrolled(0, 10);
            // Each round waits for loadingMore to clear before scrolling again, so requests never
            // overlap.
            waitFor(() -> !animals.binding.categoryList.loadingMore);
        }
        assertEquals(5, list.getAdapter().getItemCount());
        // failCounts is keyed by group id; it reads 3 for group 2 after the three empty answers.
        assertEquals(3, (int) animals.pager.failCounts.get(2));
    }

    @Test
    public void atlasListsAlbumsAndAnAlbumOpensItsPictures() throws Exception {
        GroupTabLayout strip = selectTab(1, -2);
        RecyclerView albums = list(tabPage(-2));
        // Both the adapter count and the laid-out children are awaited, because the click below
        // needs a real child view.
        waitFor(() -> albums.getAdapter().getItemCount() == 2 && albums.getChildCount() == 2);
        click(albums.getChildAt(0));
        assertEquals(R.id.albumFragment, destination(activity));
        // The album screen is a PresenterPage whose binding has this generated type; its list
        // should reach the album's 3 pictures.
        Zx0824500529Binding album = (Zx0824500529Binding) ((PresenterPage<?>) page()).binding;
        waitFor(() -> album.categoryList.getAdapter().getItemCount() == 3);
        activity.onBackPressed();
        // Idling lets the back navigation finish before the destination is read.
        idle();
        assertEquals(R.id.colorLibrayFragment, destination(activity));
    }

    @Test
    public void thumbnailsLoadAndShow() throws Exception {
        selectTab(2, 1);
        RecyclerView list = list(tabPage(1));
        waitFor(() -> {
            if (list.getChildCount() == 0) return false;
            CoverView cover = list.getChildAt(0).findViewById(R.id.custom_item_view);
            // Ready once the first cell's top cover has a drawable and the list's alpha has
            // reached 1.
            return cover.topCover.getDrawable() != null && list.getAlpha() == 1f;
        });
        StartTest.savePng(activity.getWindow().getDecorView(), "library");
    }

    /** A stored drawing of the picture, with a cover of one colour as the save writes it; returns the cover's path. */
    static String drawnCover(int id, int color) throws Exception {
        // Only the id is set on the MaterialInfo before createNewDraw and addDraw use it.
        MaterialInfo picture = new MaterialInfo();
        picture.id = id;
        DrawInfo draw = FreeColorStore.getInstance().createNewDraw(picture);
        draw.colorStackItems.add(new ColorStackItem());
        FreeColorStore.getInstance().addDraw(id, draw);
        // The cover path is built from the picture's draw folder and the new drawing's
        // ColorDrawId.
        String cover = DrawIdUtils.getCoverPath(DrawIdUtils.getDrawFolder(id), draw.ColorDrawId);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // mkdirs creates the draw folder when missing; an 8 by 8 PNG of one colour is enough for a
        // later getPixel(0, 0) to read it back.
        new File(cover).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return cover;
    }

    @Test
    public void aCellBoundAgainShowsItsNewPicturesCover() throws Exception {
        // The first picture's cover is still being saved when its cell is bound to the second picture.
        String saving = drawnCover(101, Color.YELLOW);
        drawnCover(102, Color.CYAN);
        // The yellow cover's path sits in UnlockStore while the cell at position 0 is rebound to
        // position 1, picture 102; removing it afterwards checks that the cell ends up with 102's
        // cyan cover, not 101's yellow one.
        UnlockStore.getInstance().add(saving);
        selectTab(2, 1);
        RecyclerView list = list(tabPage(1));
        waitFor(() -> list.getChildCount() > 1);
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(cell, 1);
        UnlockStore.getInstance().remove(saving);
        // Runs the main looper a full second ahead so posts delayed up to then are run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        CoverView cover = cell.itemView.findViewById(R.id.custom_item_view);
        waitFor(() -> cover.bottomCover.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.CYAN, ((BitmapDrawable) cover.bottomCover.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void withTheServerDownOnlyTheTwoFixedTabsShow() throws Exception {
        // Stopped before the activity starts, so the groups request fails and only the fixed All
        // and Atlas tabs appear.
        ContentServer.stop();
        GroupTabLayout strip = openLibrary(2);
        assertEquals("All", strip.getTab(0).getText().toString());
        assertEquals("Atlas", strip.getTab(1).getText().toString());
        click(strip.getTab(1));
        // There is no condition to poll here, so a fixed half-second sleep and idle let any load
        // attempt finish; the Atlas list must stay empty and the screen must stay on the library.
        Thread.sleep(500);
        idle();
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        assertEquals(0, list(tabPage(-2)).getAdapter().getItemCount());
    }

    @Test
    public void aFreePictureOpensTheColoringDestinationWithANewDrawing() throws Exception {
        selectTab(2, 1);
        RecyclerView list = list(tabPage(1));
        waitFor(() -> list.getChildCount() > 0);
        // The test leaves before the coloring screen loads its picture (another test covers it).
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // performClick is called directly and returns true only if a click listener ran.
        assertTrue(list.getChildAt(0).findViewById(R.id.home_item_view).performClick());
        assertEquals(R.id.colorFragment, destination(activity));
        Bundle args = Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentBackStackEntry().getArguments();
        // Picture 101 is the first cell of group 1; its MaterialInfo travels in the navigation
        // arguments together with a COLOR_ID.
        assertEquals(101, ((MaterialInfo) args.getSerializable("Titnelairetamy")).id);
        assertNotNull(args.getSerializable("COLOR_ID"));
    }

    @Test
    public void aPictureWithDrawingsFirstOffersThem() throws Exception {
        MaterialInfo princess = new MaterialInfo();
        princess.id = 101;
        DrawInfo draw = FreeColorStore.getInstance().createNewDraw(princess);
        // One stored drawing for picture 101 before the library opens makes the tap show the
        // picker dialog instead of navigating.
        FreeColorStore.getInstance().addDraw(101, draw);
        selectTab(2, 1);
        RecyclerView list = list(tabPage(1));
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.home_item_view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickDialog && dialog.isShowing());
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        // A "create" cell and the one drawing.
        assertEquals(2, ((ColorPickDialog) dialog).binding.centerList.getAdapter().getItemCount());
    }

    /** The paid album's page from the Atlas tab: its first picture's cell. */
    public View paidAlbumPicture() throws Exception {
        // Atlas holds two albums; the second one, tapped below, is the paid album, whose page
        // lists 3 pictures.
        selectTab(1, -2);
        RecyclerView albums = list(tabPage(-2));
        waitFor(() -> albums.getChildCount() == 2);
        click(albums.getChildAt(1));
        Zx0824500529Binding album = (Zx0824500529Binding) ((PresenterPage<?>) page()).binding;
        waitFor(() -> album.categoryList.getChildCount() == 3);
        return album.categoryList.getChildAt(0).findViewById(R.id.home_item_view);
    }

    @Test
    public void aPaidAlbumPictureOpensItsPayDialog() throws Exception {
        click(paidAlbumPicture());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayCombineDialog && dialog.isShowing());
        assertEquals("art.games.color.princess.coloring.album525", ((PayCombineDialog) dialog).productId);
        // Showing the pay dialog leaves navigation on the album page.
        assertEquals(R.id.albumFragment, destination(activity));
    }

    @Test
    public void aVideoLockedPictureOpensOnlyAfterTheReward() throws Exception {
        new AdsTest().freshProcess();
        // Castle, group 3, whose second cell is picture 302, the video-locked one checked below.
        selectTab(4, 3);
        RecyclerView list = list(tabPage(3));
        waitFor(() -> list.getChildCount() > 1);
        // No fill: the picture stays locked and the library stays.
        click(list.getChildAt(1).findViewById(R.id.home_item_view));
        assertEquals(R.id.colorLibrayFragment, destination(activity));
        assertFalse(FreeColorStore.getInstance().isUnlockedByVideo("302"));

        // AdsTest.VIDEO is queued for the next fill, and the looper is idled before the second
        // tap.
        StandInNetwork.fillNext(AdsTest.VIDEO);
        idle();
        click(list.getChildAt(1).findViewById(R.id.home_item_view));
        Dialog ad = ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        assertEquals(R.id.colorFragment, destination(activity));
        // The instance is cleared so the unlock is read back through a new store rather than the
        // one that recorded it.
        FreeColorStore.instance = null;
        assertTrue(FreeColorStore.getInstance().isUnlockedByVideo("302"));
    }
}
