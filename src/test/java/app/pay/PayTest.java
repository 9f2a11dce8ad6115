/*
 * Robolectric tests that drive the app's in-app purchase path end to end. They launch
 * MainActivity, which connects billing and logs in to a local PayServer, then walk the no-ads
 * offer, the paid album dialog, the parental gate and the pay-success dialog, and check what
 * FreeColorStore and the ad provider record afterwards. reset() runs before each test, nulling the
 * cached singletons and clearing recorded purchases so no state carries over, and stopServer()
 * shuts down any server the test started. Each test fixes the store outcome before start():
 * approveNextPurchase with acceptPurchase for a paid path, recordPurchase for a restore, or
 * nothing for a refused flow.
 */
package app.pay;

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
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.newziyou.MainActivity;
import com.app.newziyou.LibraryTest;
import com.app.newziyou.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.coloring.FreeColorStore;
import app.coloring.ProductManager;
import app.dialog.LoadingDetailDialog;
import app.dialog.PayCombineDialog;
import app.dialog.PaySuccessDialog;
import app.dialog.QuestionDialog;
import app.dialog.RemoveAdsDialog;
import app.pay.google.GooglePayService;
import app.pay.google.net.PayApiClient;
import app.pay.google.net.PayApiFacade;
import app.plugin.ServiceManager;
import app.plugin.service.AdProvider;
import app.plugin.service.ApiService;
import app.request.AppRequestManager;
import app.sdk.listener.PurchaseListener;
import app.sdk.pay.PayManager;
import stub.server.PayServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {

    /**
     * Product ids shared by the tests; ALBUM and ALBUM_525 are two distinct album products, and
     * ALBUM_525 is the one bought through the library.
     */
    static final String NO_ADS = "art.games.color.princess.coloring.noads";
    static final String ALBUM = "art.games.color.princess.coloring.album524";
    static final String ALBUM_525 = "art.games.color.princess.coloring.album525";

    /**
     * Set only by startServer(); a test that never calls it leaves this null, and
     * startsWithThePayServerDown depends on no server answering.
     */
    PayServer server;

    @Before
    public void reset() {
        // With the choreographer paused, frame callbacks run only as the test advances the looper,
        // which keeps layout and animation steps under the test's control.
        ShadowChoreographer.setPaused(true);
        // lastClick is static, so it is zeroed to stop a click time left by an earlier test from
        // affecting this one.
        ClickGuard.lastClick = 0;
        // The old ProductManager is unregistered from the default EventBus before it is dropped;
        // otherwise it would stay subscribed and keep reacting to events posted in later tests.
        if (ProductManager.instance != null) {
            EventBus.getDefault().unregister(ProductManager.instance);
        }
        // Each cached singleton on the pay path is nulled so the getInstance calls in this test
        // build fresh ones; the service cache and the recorded purchases are cleared as well.
        ProductManager.instance = null;
        FreeColorStore.instance = null;
        AppRequestManager.instance = null;
        PayApiClient.instance = null;
        PayApiFacade.instance = null;
        ServiceManager.getInstance().clearCache();
        BillingClient.clearPurchases();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    void startServer() throws Exception {
        // The tests later read this server's requests list and orders to see what the app sent it.
        server = new PayServer(18081, "pK4n7Qz2Lw9Ve1Xc", "m3Vh6Os6Pt0Ye5Rn");
        server.start();
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 200 rounds, each idling the main looper and then sleeping 25 ms, so background
        // work gets about five seconds; the final idle and assert run even when the loop ends
        // early, and a condition still false after the last round fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            StartTest.idle();
            Thread.sleep(25);
        }
        StartTest.idle();
        assertTrue(condition.getAsBoolean());
    }

    static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, and the idle that
        // follows runs the work startup posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.idle();
        return activity;
    }

    static GooglePayService service() {
        // The registered ApiService is cast to GooglePayService so the tests can read its
        // billingHelper and progressHelper fields directly.
        return (GooglePayService) ServiceManager.getInstance().getService(ApiService.class);
    }

    static boolean adsRemoved() {
        return ServiceManager.getInstance().getService(AdProvider.class).loadAdsRemovedFlag();
    }

    static void click(View view) {
        // Advancing the main looper clock by one second runs any delayed work and puts time
        // between this click and the one before.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // performClick returns false when the view has no click listener, so this assert catches a
        // click on an inert view.
        assertTrue(view.performClick());
        StartTest.idle();
    }

    static void savePng(View root, String name) throws Exception {
        // The view must already be laid out with a non-zero width and height, or createBitmap
        // throws; the folder is created if it is missing.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Answers the parental gate with the given digits. */
    static void answer(QuestionDialog gate, int value) {
        // Digits are fed tens first: 14 sends onDigitInput(1) and then onDigitInput(4), while 7
        // sends only 7; the split covers 0 to 99.
        if (value >= 10) {
            gate.onDigitInput(value / 10);
        }
        gate.onDigitInput(value % 10);
        StartTest.idle();
    }

    @Test
    public void startConnectsBillingAndRestoresNothing() throws Exception {
        startServer();
        start();
        // The login request reaching the server shows that startup got as far as the pay API.
        waitFor(() -> server.requests.contains("/api/Usercustom/appLogin"));
        GooglePayService service = service();
        assertTrue(service.billingHelper.connected);
        // The store priced every listed product, so prices are no longer loading.
        assertFalse(ProductManager.getInstance().isPriceLoading(NO_ADS));
        assertEquals("$1.99", ProductManager.getInstance().getPriceText(ALBUM));
        // The header and its token are set after the login request arrives, so this polls again
        // instead of asserting at once.
        waitFor(() -> PayApiFacade.getInstance().header != null && PayApiFacade.getInstance().header.token != null);
        assertFalse(FreeColorStore.getInstance().isSkuPurchased(NO_ADS));
        assertFalse(adsRemoved());
        assertFalse(FreeColorStore.getInstance().isPictureAvailable(ALBUM));
        // With nothing restored, restoreProduct gives null and the unfinished order id is an empty
        // string rather than null.
        assertNull(service.restoreProduct(NO_ADS));
        assertEquals("", service.getUnfinishedOrderId());
    }

    @Test
    public void noAdsPurchaseEndsUnpaid() throws Exception {
        startServer();
        MainActivity activity = start();
        waitFor(() -> PayApiFacade.getInstance().header != null);
        click(activity.findViewById(R.id.iv_no_ads));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RemoveAdsDialog);
        assertEquals(ProductManager.getInstance().getPriceText(NO_ADS) + " ",
                ((TextView) offer.findViewById(R.id.price_now_tv)).getText().toString());

        // The buy button opens the parental gate before any order is made.
        click(offer.findViewById(R.id.pay_submit_ll));
        QuestionDialog gate = (QuestionDialog) ShadowDialog.getLatestDialog();
        // A one-digit answer that can never match: 2 when the answer is 1, otherwise 1; the gate
        // stays open and the server records no order.
        answer(gate, gate.answer == 1 ? 2 : 1);
        assertTrue(gate.isShowing());
        assertTrue(server.orders.isEmpty());

        // clearInput drops the wrong digit so the correct answer is entered on its own.
        gate.clearInput();
        answer(gate, gate.answer);
        assertFalse(gate.isShowing());
        // A server order was made, the store refused the flow and the failure was reported.
        waitFor(() -> server.requests.contains("/api/ecom/order/failReport"));
        // Exactly one order, made by the correct answer and none by the wrong one.
        assertEquals(1, server.orders.size());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.free_color_64), ShadowToast.getTextOfLatestToast());
        assertFalse(FreeColorStore.getInstance().isSkuPurchased(NO_ADS));
        assertFalse(adsRemoved());
        // The service's progress dialog is closed again once the failure has been handled.
        assertFalse(service().progressHelper.progressDialog.isShowing());
    }

    @Test
    public void gateTakesTheRightAnswerAfterAWrongTwoDigitOne() throws Exception {
        start();
        // A one-element array lets the lambda store the result; if the callback never fired it
        // would stay null and the final assertTrue would throw on unboxing.
        Boolean[] passed = new Boolean[1];
        QuestionDialog.showDialog(arg -> passed[0] = arg);
        StartTest.idle();
        QuestionDialog gate = (QuestionDialog) ShadowDialog.getLatestDialog();
        // Questions are regenerated until the answer has two digits, so the wrong answer below is
        // also two digits long.
        while (gate.answer < 10) {
            gate.generateQuestion();
        }
        // Moving the answer by ten keeps it at two digits: 14 becomes 24 and 25 becomes 15.
        answer(gate, gate.answer < 20 ? gate.answer + 10 : gate.answer - 10);
        // The user taps the error away and answers again at once.
        click(gate.findViewById(R.id.question_result_ll));
        answer(gate, gate.answer);
        assertFalse(gate.isShowing());
        assertTrue(passed[0]);
    }

    @Test
    public void loadingDialogWithThePriceLoadedClosesAndGoesOn() throws Exception {
        start();
        // With the price already loaded, the dialog has nothing to wait for, so it reports ready
        // at once and closes.
        waitFor(() -> !ProductManager.getInstance().isPriceLoading(NO_ADS));
        Boolean[] ready = new Boolean[1];
        LoadingDetailDialog.showDialog(NO_ADS, arg -> ready[0] = arg);
        StartTest.idle();
        assertTrue(ready[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Through the offer's buy button and the gate to the pay-success dialog. */
    static void buyThroughTheGate(Dialog offer) throws Exception {
        click(offer.findViewById(R.id.pay_submit_ll));
        QuestionDialog gate = (QuestionDialog) ShadowDialog.getLatestDialog();
        // The correct answer goes in straight away, so the gate closes and the purchase starts.
        answer(gate, gate.answer);
        // The success dialog appears only once the asynchronous purchase completes, so this polls
        // for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
        assertFalse(offer.isShowing());
    }

    @Test
    public void noAdsPurchaseTheStoreAndServerLetThroughTurnsAdsOff() throws Exception {
        startServer();
        // The store approves the next NO_ADS purchase with token-2 and the server accepts that
        // same token, which ties the store result to the server check.
        BillingClient.approveNextPurchase(NO_ADS, "token-2");
        server.acceptPurchase("token-2");
        MainActivity activity = start();
        waitFor(() -> PayApiFacade.getInstance().header != null);
        click(activity.findViewById(R.id.iv_no_ads));
        buyThroughTheGate(ShadowDialog.getLatestDialog());
        assertTrue(server.requests.contains("/api/ecom/order/verifyGoogle"));
        assertTrue(FreeColorStore.getInstance().isSkuPurchased(NO_ADS));
        assertTrue(adsRemoved());
    }

    @Test
    public void paidAlbumBoughtInTheLibraryOpensItsPictures() throws Exception {
        startServer();
        BillingClient.approveNextPurchase(ALBUM_525, "token-3");
        server.acceptPurchase("token-3");
        // LibraryTest's own setup is reused to reach a paid album picture; its stop() sits in
        // finally so the activity is torn down even when an assert fails.
        LibraryTest library = new LibraryTest();
        library.reset();
        try {
            View picture = library.paidAlbumPicture();
            waitFor(() -> PayApiFacade.getInstance().header != null);
            click(picture);
            buyThroughTheGate(ShadowDialog.getLatestDialog());
            assertTrue(FreeColorStore.getInstance().isPictureAvailable(ALBUM_525));
            // Once the success dialog is dismissed, tapping the same picture leads to the coloring
            // screen instead of an offer.
            ShadowDialog.getLatestDialog().dismiss();
            click(picture);
            assertEquals(R.id.colorFragment, StartTest.destination(library.activity));
        } finally {
            library.stop();
        }
    }

    @Test
    public void restoredPurchaseMarksNoAdsAndShowsSuccessOnce() throws Exception {
        // An acknowledged NO_ADS purchase with token-1 is recorded before the app starts, so the
        // restore at startup finds it.
        BillingClient.recordPurchase("inapp", new Purchase("{\"productIds\":[\"" + NO_ADS + "\"],\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":true,\"obfuscatedProfileId\":\"order-1\"}", ""));
        startServer();
        start();
        waitFor(() -> FreeColorStore.getInstance().isSkuPurchased(NO_ADS));
        assertEquals(NO_ADS, service().restoreProduct(NO_ADS));
        assertTrue(adsRemoved());
        // Counting across every dialog shown, not only the latest, checks that the success dialog
        // appeared exactly once.
        long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaySuccessDialog).count();
        assertEquals(1, shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        savePng(dialog.getWindow().getDecorView(), "pay_success");
        click(dialog.findViewById(R.id.submit_tv));
        assertFalse(dialog.isShowing());
        // A second restore finds it marked and shows nothing more.
        ProductManager.getInstance().restorePurchases();
        // The idle lets any dialog the second restore would post be shown before the count.
        StartTest.idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PaySuccessDialog).count());
    }

    @Test
    public void paidAlbumDialogGatesAndStaysLockedWhenUnpaid() throws Exception {
        startServer();
        start();
        waitFor(() -> PayApiFacade.getInstance().header != null);
        // The pay dialog is opened directly for ALBUM, without navigating to the album first.
        PayCombineDialog.showIfNeeded(ALBUM, 7, 0);
        StartTest.idle();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof PayCombineDialog);
        assertEquals("$1.99", ((TextView) pay.findViewById(R.id.price_now_tv)).getText().toString());
        savePng(pay.getWindow().getDecorView(), "pay_album");

        click(pay.findViewById(R.id.pay_submit_ll));
        QuestionDialog gate = (QuestionDialog) ShadowDialog.getLatestDialog();
        answer(gate, gate.answer);
        assertFalse(gate.isShowing());
        waitFor(() -> server.requests.contains("/api/ecom/order/failReport"));
        // After the failed purchase the pay dialog stays open and the album stays locked.
        assertTrue(pay.isShowing());
        assertFalse(FreeColorStore.getInstance().isPictureAvailable(ALBUM));
    }

    @Test
    public void startsWithThePayServerDown() throws Exception {
        MainActivity activity = start();
        assertFalse(activity.isFinishing());
        // The login fails; no token is set, so buying fails locally and nothing is marked.
        String[] error = new String[1];
        // With no server started, the fixed sleep and idle give the failed login time to come back
        // before the header is checked.
        Thread.sleep(300);
        StartTest.idle();
        assertNull(PayApiFacade.getInstance().header);
        // The listener writes the outcome into error[0]: "paid" on success, the message on error;
        // onStatus is ignored.
        PayManager.getInstance().purchase(NO_ADS, new PurchaseListener() {
            public void onSuccess(String iapType, String productId) {
                error[0] = "paid";
            }

            public void onError(String iapType, String productId, String message) {
                error[0] = message;
            }

            public void onStatus(String iapType, String productId, int status, String message) {
            }
        });
        waitFor(() -> error[0] != null);
        assertEquals("pay error", error[0]);
        // billingHelper still exists after the failed purchase.
        assertNotNull(service().billingHelper);
    }
}
