/*
 * Robolectric tests that run the real MainActivity and check how ads behave from start to
 * purchase. StandInNetwork records the ad unit ids that are requested, and fillNext decides which
 * request gets an ad. freshProcess resets every singleton and manager field before each test, so
 * no state carries over from the test before. Each test starts the activity, drives placements or
 * the banner, advances the main looper and checks dialogs, requests and manager fields.
 */
package ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;

import com.app.newziyou.MainActivity;
import com.app.newziyou.R;
import com.google.android.gms.ads.StandInNetwork;
import com.module.google.ad.admob.open.AdmobOpenAdManager;

import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;
import com.app.newziyou.StartTest;
import app.coloring.helper.ClickGuard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import ads.admob.banner.BannerAd;
import ads.admob.interstitial.AdmobInterstitialManager;
import ads.admob.rewarded.AdmobRewardedManager;
import app.coloring.AdController;
import app.plugin.ServiceManager;
import app.plugin.service.AdProvider;
import app.plugin.util.ConfigManager;
import app.plugin.util.RemoteConfig;
import app.sdk.ads.AdManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    /**
     * The unit ids looked for in StandInNetwork.requests and passed to fillNext, one per format.
     */
    static final String OPEN = "placeholder-open-unit";
    static final String INTER = "placeholder-inter-unit";
    public static final String VIDEO = "placeholder-video-unit";
    static final String BANNER = "placeholder-banner-unit";

    /** The singletons outlive a test in Robolectric's class loader: start each test from a fresh process state. */
    @Before
    public void freshProcess() {
        // Pausing the choreographer keeps frame callbacks under the looper's control while the
        // test advances it.
        ShadowChoreographer.setPaused(true);
        // Cleared so the first click of a test is not refused by a guard left over from the test
        // before.
        ClickGuard.lastClick = 0;
        // Nulled so getInstance builds them again and the ads service, manager and controller
        // start up as on a new launch.
        ServiceManager.instance = null;
        AdManager.instance = null;
        AdController.instance = null;
        AdmobAdService.sessionAdShown = false;
        StandInNetwork.reset();
        // These managers are kept and reused rather than nulled, so their ad, loading flag and
        // show time are cleared by hand.
        AdmobInterstitialManager inter = AdmobInterstitialManager.getInstance();
        inter.interstitialAd = null;
        inter.loading = false;
        inter.lastShowTime = 0;
        AdmobRewardedManager video = AdmobRewardedManager.getInstance();
        video.rewardedAd = null;
        video.loading = false;
        BannerAd banner = BannerAd.getInstance();
        banner.adView = null;
        banner.loading = false;
        banner.loaded = false;
        banner.shouldShow = false;
        AdmobOpenAdManager open = AdmobOpenAdManager.getInstance();
        open.appOpenAd = null;
        open.isLoading = false;
        open.loadFailCount = 0;
        // Set back to true, as on a new launch; anOpenAdFilledInTimeShowsOverTheStart expects it
        // false once the start ad is closed.
        open.startActivityPending = true;
        open.isFirstForeground = true;
        open.lastShowTime = 0;
        // Ads on, as the online parameter turns them on.
        RemoteConfig.getInstance().putString(ConfigManager.FILE, "isShowAd", "1");
    }

    MainActivity start() {
        // setup runs create, start and resume, and idle then lets the queued ad and navigation
        // work finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        StartTest.idle();
    }

    static AdProvider provider() {
        return ServiceManager.getInstance().getService(AdProvider.class);
    }

    /**
     * Writes a PNG of the view under target/; the view must already be laid out, because
     * createBitmap rejects a zero width or height.
     */
    static void shoot(View root, String name) throws Exception {
        Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Clicks the first child of the ad dialog's content and checks that this dismisses the dialog.
     */
    static void close(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        idle();
        assertFalse(ad.isShowing());
    }

    @Test
    public void startInitializesAdsTriesTheOpenAdAndGoesHome() throws Exception {
        MainActivity activity = start();

        // sdkReady shows that initialization finished during start, before any ad was asked for.
        assertTrue(((AdmobAdService) provider()).sdkReady);
        assertTrue(StandInNetwork.requests.contains(OPEN));
        assertNull(AdmobOpenAdManager.getInstance().appOpenAd);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(R.id.mainFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        // The other formats were set up and asked for their first ad.
        assertTrue(StandInNetwork.requests.contains(INTER));
        assertTrue(StandInNetwork.requests.contains(VIDEO));

        // The start ends without an open ad: one that loads later does not cover the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.OPEN_AD_WAIT));
        // A fill that arrives late is stored on the manager but is not shown.
        StandInNetwork.fillNext(OPEN);
        idle();
        assertNotNull(AdmobOpenAdManager.getInstance().appOpenAd);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOpenAdFilledInTimeShowsOverTheStart() throws Exception {
        // The fill is queued before start, so the open-ad request made at launch gets it within
        // the wait.
        StandInNetwork.fillNext(OPEN);
        MainActivity activity = start();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        close(ad);
        // Cleared once the start ad has been shown and closed.
        assertFalse(AdmobOpenAdManager.getInstance().startActivityPending);
        assertEquals(R.id.mainFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void placementTriesAnInterstitialAndShowsATestFill() throws Exception {
        MainActivity activity = start();

        // No fill: nothing shows and the placement goes straight on.
        AdController.getInstance().showAds("finishBack");
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The test's fill answers the load the placement asked for; the next placement shows it.
        StandInNetwork.fillNext(INTER);
        idle();
        // A placement with a different name, to show that any placement can use the stored ad.
        AdController.getInstance().showAds("jumpAlbum");
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        shoot(ad.getWindow().getDecorView(), "ads-interstitial");

        // Closing the ad: the manager asks for the next one.
        close(ad);
        assertNull(AdmobInterstitialManager.getInstance().interstitialAd);
        // Closing clears the stored ad and starts the next load at once.
        assertTrue(AdmobInterstitialManager.getInstance().loading);

        // Within the 30 s cap the next placement shows nothing, even with a fill.
        StandInNetwork.fillNext(INTER);
        idle();
        // Uses AdManager directly to read the boolean result; false even with a fill, because the
        // last show was less than 30 s ago.
        assertFalse(AdManager.getInstance().showAds(activity, "finishModify"));
    }

    @Test
    public void bannerLoadsWhereAScreenShowsOne() throws Exception {
        MainActivity activity = start();
        BannerAd banner = BannerAd.getInstance();

        // No fill: the banner view is placed and stays empty.
        provider().setBannerVisible(false);
        idle();
        assertTrue(StandInNetwork.requests.contains(BANNER));
        assertNotNull(banner.adView.getParent());
        assertFalse(banner.loaded);

        // The retry after 2 s gets the test's fill.
        StandInNetwork.fillNext(BANNER);
        // Moving the clock 2 s runs the retry, which takes the queued fill and adds one child to
        // the ad view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(banner.loaded);
        assertEquals(1, banner.adView.getChildCount());
        shoot(activity.getWindow().getDecorView(), "ads-banner");
    }

    @Test
    public void afterNoAdsNoInterstitialOrBannerIsRequested() throws Exception {
        MainActivity activity = start();
        provider().setBannerVisible(false);
        idle();
        assertEquals(View.VISIBLE, BannerAd.getInstance().adView.getVisibility());

        // What the no-ads purchase runs: the banner goes and stays gone, placements ask for nothing.
        AdController.getInstance().enableAds();
        assertEquals(View.GONE, BannerAd.getInstance().adView.getVisibility());
        // Cleared, so the checks below see only requests made after enableAds.
        StandInNetwork.requests.clear();
        StandInNetwork.fillNext(INTER);
        AdController.getInstance().showAds("finishJump");
        provider().setBannerVisible(false);
        // 70 s covers the 30 s cap and many 2 s banner retries, yet neither format asks for an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(StandInNetwork.requests.contains(INTER));
        assertFalse(StandInNetwork.requests.contains(BANNER));

        // The state survives a restart: the formats are not even set up.
        activity.finish();
        // Resets the static state without clearing stored settings, so only what was saved
        // survives.
        freshProcess();
        start();
        // The no-ads state is read back at start, so the interstitial and open formats are never
        // set up.
        assertTrue(AdmobAdService.adsRemoved);
        assertFalse(StandInNetwork.requests.contains(INTER));
        assertFalse(StandInNetwork.requests.contains(OPEN));
        // The video format is still set up after the no-ads purchase.
        assertTrue(StandInNetwork.requests.contains(VIDEO));
    }
}
