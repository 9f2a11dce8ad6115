/*
 * Wraps the Play Billing client for purchases, restores and entitlement checks, sharing a product
 * details cache, a queue of one-shot connection listeners and pending purchase callbacks keyed by
 * product id. init must run first: it stores the activity and handler, loads product beans, builds
 * the client and starts a query that fills the cache. A purchase goes from buy through the details
 * chain (connect, subscription query, in-app merge) to a server order and launchBillingFlow, and
 * the Play result returns through purchasesListener, which verifies it with the server or fails or
 * cancels the pending orders. Billing query and purchase results are handed to the UI thread
 * before callbacks run and are dropped while the activity is finishing.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.model.pay.GooglePayAllBuyInfo;
import com.model.pay.GooglePayCallbackBean;
import com.model.pay.GooglePayProductBean;
import com.model.pay.net.PayReqeustGetResult;
import com.model.pay.net.PayRequestRelenishBody;
import com.model.pay.net.PayRequestRelenishResult;

import app.pay.google.net.PayApiFacade;
import app.plugin.util.AccountUtil;
import app.plugin.util.JsonUtil;
import app.plugin.util.Logger;
import app.plugin.listener.AdImpressionCallback;
import app.plugin.listener.LoginCallback;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 以下是谷歌的支付
 */

public class GooglePayHelper {

    /**
     * Null until init runs; it posts work to the UI thread, launches the billing flow and loads
     * beans, so the billing, query and purchase methods need init first.
     */
    public Activity activity;
    /**
     * Null until init; it schedules the delayed details retries started in init and every
     * reconnect attempt.
     */
    public Handler handler;

    /**
     * Persists product beans, buy records and the details list; order creation, confirmation and
     * the restore steps all go through it.
     */
    public final GooglePayOrderManager store;


    public GooglePayHelper(GooglePayOrderManager store) {
        this.store = store;
    }

    /**
     * These static accessors let the package's small callback classes reach the helper's state.
     */
    public static Activity getActivity(GooglePayHelper helper) {
        return helper.activity;
    }

    public static GooglePayOrderManager getStore(GooglePayHelper helper) {
        return helper.store;
    }

    public static BillingClient getBillingClient(GooglePayHelper helper) {
        return helper.billingClient;
    }

    /**
     * True after a successful setup; cleared by a disconnect, a -1 purchase result or giving up on
     * retries. While true, connect() notifies at once without a new startConnection.
     */
    public boolean connected = false;

    /**
     * Receives every purchase result from the client built in init; only the disconnect flag is
     * touched on the delivering thread, and the rest runs on the UI thread.
     */
    public final PurchasesUpdatedListener purchasesListener =
            (billingResult, purchases) -> {
                Logger.log("AppGooglePay8", "onPurchasesUpdated code:" + billingResult.getResponseCode());
                PayEventReporter.reportClick("GooglePay onPurchasesUpdated","code:" + billingResult.getResponseCode());
                // -1 is the library's SERVICE_DISCONNECTED code; clearing the flag makes the next
                // connect() open a new connection.
                if (billingResult.getResponseCode() == -1) {
                    connected = false;
                }
                // Once the activity is finishing the result is only reported as an event, and
                // pending callbacks stay in the map.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Response code 0 (OK) with at least one purchase is the only path
                            // that can verify; 0 with a null or empty list falls to the final
                            // error branch.
                            if (billingResult.getResponseCode() == 0 && purchases != null && !purchases.isEmpty()) {
                                for (Purchase purchase : purchases) {
                                    // Only the first product id of the purchase is used as the key
                                    // for pending callbacks and stored records.
                                    String productId = purchase.getProducts().get(0);
                                    // State 1 is the library's PURCHASED; any other state, such as
                                    // pending, or an empty token takes the failure branch below.
                                    if (!TextUtils.isEmpty(purchase.getPurchaseToken()) && purchase.getPurchaseState() == 1) {   //支付成功逻辑
                                        // A callback registered by launchBillingFlow takes
                                        // priority; without one, the store's buy record for the
                                        // product supplies the order id to verify, and with
                                        // neither the purchase is only reported.
                                        GooglePayCallbackBean pendingCallback = pendingCallbacks.get(productId);
                                        if (pendingCallback != null) {
                                            verifyPendingPurchase(pendingCallback, purchase);
                                        } else {
                                            GooglePayAllBuyInfo.BuyInfo buyInfo = store.findBuyInfoByProductOrOrder(productId);
                                            if (buyInfo != null) {
                                                verifyPurchase(buyInfo.orderId, purchase);
                                            }else {
                                                PayEventReporter.reportClick("GooglePay onPurchasesUpdated", "err:buyInfo is null");
                                            }
                                        }

                                    } else {
                                        if(TextUtils.isEmpty(purchase.getPurchaseToken())){
                                            PayEventReporter.reportClick("GooglePay onPurchasesUpdated","code is ok but token is null");
                                        }else {
                                            PayEventReporter.reportClick("GooglePay onPurchasesUpdated","code is ok but getPurchaseState is " + purchase.getPurchaseState());
                                        }
                                        Logger.log("AppGooglePay8", "getPurchaseToken:" + purchase.getPurchaseToken() + " getPurchaseState:" + purchase.getPurchaseState());

                                        // Not a plain getter: it fails and clears every pending
                                        // order and returns the order id of the last one visited,
                                        // or an empty string when none was pending, in which case
                                        // no failure is sent to the server.
                                        String lastFailedOrderId = getLastFailedOrderId(GooglePayHelper.this);
                                        if (!TextUtils.isEmpty(lastFailedOrderId)) {
                                            // -9001 is the code sent when the response was OK but
                                            // the purchase itself is unusable.
                                            PayApiFacade.getInstance().reportFailure(lastFailedOrderId, -9001,
                                                    "onPurchasesUpdated PurchaseState:" + purchase.getPurchaseState() + " token==null" + TextUtils.isEmpty(purchase.getPurchaseToken()));
                                        }

                                    }
                                    // 只处理第一笔购买
                                    break;
                                }
                            } else if (billingResult.getResponseCode() == 1) {
                                // Code 1 is the library's USER_CANCELED; cancelPendingOrders
                                // removes each pending order from the store and calls onCancel,
                                // and the server report is only sent when some order was pending.
                                Logger.log("AppGooglePay8", "onPurchasesUpdated user cancel");
                                String lastCancelledOrderId = getLastCancelledOrderId(GooglePayHelper.this);
                                if (!TextUtils.isEmpty(lastCancelledOrderId)) {
                                    PayEventReporter.reportClick("GooglePay onPurchasesUpdated","report1:" + billingResult.getResponseCode());

                                    PayApiFacade.getInstance().reportFailure(lastCancelledOrderId, billingResult.getResponseCode(),
                                            "onPurchasesUpdated USER_CANCELED");
                                }else {
                                    PayEventReporter.reportClick("GooglePay onPurchasesUpdated","report2:" + billingResult.getResponseCode());

                                }
                            } else {
                                // Any other code, including 0 with no purchases, fails all pending
                                // orders and reports the last order id together with the raw
                                // response code.
                                Logger.log("AppGooglePay8", "onPurchasesUpdated error :" + billingResult.getResponseCode());
                                String lastFailedOrderId = getLastFailedOrderId(GooglePayHelper.this);
                                if (!TextUtils.isEmpty(lastFailedOrderId)) {
                                    PayEventReporter.reportClick("GooglePay onPurchasesUpdated","report3:" + billingResult.getResponseCode());

                                    PayApiFacade.getInstance().reportFailure(lastFailedOrderId, billingResult.getResponseCode(),
                                            "onPurchasesUpdated ERROR");
                                }else {
                                    PayEventReporter.reportClick("GooglePay onPurchasesUpdated","report4:" + billingResult.getResponseCode());

                                }
                            }

                        }
                    });
                } else {
                    PayEventReporter.reportClick("GooglePay onPurchasesUpdated","err:context is finishing");

                }
            };

    /**
     * The outcome of consuming a purchase.
     */
    public interface ActionCallback {
        void onConsumeFailed();

        void onConsumed();
    }

    /**
     * Built in init with purchasesListener and pending purchases enabled; null before init, so
     * every billing call needs init first.
     */
    public BillingClient billingClient;
    /**
     * Cache of subscription and in-app details; once it holds anything, queryProductDetailsAsync
     * answers from it without a billing call.
     */
    public ArrayList<ProductDetails> productDetails = new ArrayList<>();
    /**
     * Purchases whose billing screen opened, keyed by product id; a second launch for the same
     * product replaces the first entry. Entries leave on verification, failure or cancellation.
     */
    public HashMap<String, GooglePayCallbackBean> pendingCallbacks = new HashMap<>();
    /**
     * Notified once per connect request: onConnected after a successful setup, onDisconnected when
     * retries run out.
     */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * Listeners waiting for the current connection; each notify method clears it after one pass.
     * The copy-on-write list lets notification iterate over a snapshot while connect() adds
     * listeners.
     */
    public CopyOnWriteArrayList<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    /**
     * Must run before any other method. The details query it starts has an empty onResult, because
     * a successful query already stores the list in productDetails and the store.
     */
    public void init(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;

        // Loads the product beans into the store; findProductBean and both query builders later
        // read them through loadProductBeans.
        store.loadProductBeans(activity);

        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesListener)
                .enablePendingPurchases().build();


        queryProductDetailsAsync(new ProductQueryCallback() {
            public int attempt = 0;

            @Override
            public void onResult(List<ProductDetails> details) {
            }

            @Override
            public void onError() {
                // Each error reschedules the same callback with 100 ms more delay: 1100 ms after
                // the first error, 1300 ms after the third.
                attempt++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryQuery();
                    }
                }, 1000 + attempt * 100L);
            }

            public void retryQuery() {
                queryProductDetailsAsync(this);
            }
        });
    }

    /**
     * Reconnect attempts allowed after a failed setup or a disconnect before the waiting listeners
     * get onDisconnected.
     */
    public int maxRetryCount = 10;
    public int retryCount = 0;

    /**
     * Called from failed setups and disconnects; each call counts one attempt and either schedules
     * another startConnection or, past maxRetryCount, gives up.
     */
    public void retryConnection() {
        //进行重连
        retryCount++;
        Logger.log("AppGooglePay8", "retryConnection retryCount:" + retryCount);
        // While retryCount is at most 10 the delay is retryCount squared times 200 ms, e.g. 1
        // gives 200 ms, 3 gives 1800 ms and 10 gives 20000 ms; above 10 it is a fixed 201000 ms.
        if (retryCount > maxRetryCount) {
            // Clearing both flags lets the next connect() start from scratch, where retryCount is
            // reset to 0.
            connected = false;
            connecting = false;
            notifyDisconnected(connectionListeners);
        } else {
            // 重连延迟随重试次数递增
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                            // A successful retry notifies every listener queued by connect()
                            // meanwhile; a failed one counts another attempt.
                            if (billingResult.getResponseCode() == 0) {
                                connected = true;
                                connecting = true;
                                notifyConnected(connectionListeners);
                            } else {
                                retryConnection();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            // A disconnect during a retry counts as an attempt as well.
                            retryConnection();
                        }
                    });
                }
            }, retryCount > 10 ? 1000 * 100 * 2 + 1000 :  retryCount*retryCount * 100 * 2 );
        }
    }

    /**
     * Answers from the cache when it holds anything, synchronously on the caller's thread.
     * Otherwise it starts the chain QueryProductDetailsTask, connect, ConnectionHandler,
     * QuerySubsOnConnect, querySubsDetails, SubsResultForwarder, mergeProductDetails, which fills
     * the cache and answers later on the UI thread.
     */
    public void queryProductDetailsAsync(ProductQueryCallback callback) {
        Logger.log("AppGooglePay8", "queryProductDetailsAsync");
        if (productDetails == null || productDetails.isEmpty()) {
            // A finishing activity drops the request, and the callback is never called.
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new QueryProductDetailsTask(this, callback));
            }
        } else {
            if (callback != null) {
                callback.onResult(productDetails);
            }
        }
    }


    /**
     * True while a first startConnection is outstanding, so an overlapping connect() only queues
     * its listener instead of opening another connection.
     */
    public boolean connecting = false;

    /**
     * Queues the listener, then notifies at once when connected, waits on an attempt in progress,
     * or starts a new connection; queued listeners are removed after their one notification.
     */
    public void connect(ConnectionListener listener) {
        if(listener!=null) {
            connectionListeners.add(listener);
        }
        if (connected) {
            notifyConnected(connectionListeners);
        } else {
            // Lowering retryCount by one, floored at 0, gives the ongoing retry loop one more
            // attempt before it gives up, e.g. from 4 to 3 so that five more attempts remain out
            // of 10.
            if (connecting) {
                retryCount--;
                if (retryCount < 0) {
                    retryCount = 0;
                }
                Logger.log("AppGooglePay8", "retrying... count:" + retryCount);
            } else {
                // A fresh attempt resets the retry budget.
                retryCount = 0;
                connecting = true;
                // 启动连接
                Logger.log("AppGooglePay8", "startConnection");
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        // 连接成功后的回调
                        Logger.log("AppGooglePay8", "setupFinished ResponseCod:" + billingResult.getResponseCode());

                        // 0 is OK; connecting is cleared and each queued listener is notified and
                        // removed.
                        if (billingResult.getResponseCode() == 0) {
                            connected = true;
                            connecting = false;
                            notifyConnected(connectionListeners);
                        } else {
                            retryConnection();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        // 连接断开
                        Logger.log("AppGooglePay8", "Disconnected");
                        // A drop after setup also enters the retry loop, which reconnects and
                        // notifies whichever listeners are queued by then.
                        connected = false;
                        retryConnection();
                    }
                });
            }

        }
    }

    /**
     * Re-syncs purchases the device owns with the server, in-app then subscriptions; the two
     * queries are independent and neither waits for the other.
     */
    public void restorePurchases() {
        restoreInAppPurchases();
        restoreSubscriptions();
    }

    /**
     * Sends owned in-app purchases that match a configured bean and are in PURCHASED state to
     * replenishGoods, then records each order the server accepted and moves matching buy records
     * from status 19 to 21.
     */
    public void restoreInAppPurchases() {
        queryPurchasesAsync("inapp", new PurchaseQueryCallback() {
            @Override
            public void onResult(List<Purchase> purchases) {

                // 查询完成，处理结果
                ArrayList<PayRequestRelenishBody.Goods> goodsArrayList = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    Logger.log("AppGooglePay8", "initInApp list purchase:" + purchase.getOriginalJson());
                    String productId = purchase.getProducts().get(0);
                    // Purchases whose product is not a configured bean are skipped, so they are
                    // neither sent nor recorded.
                    GooglePayProductBean productBean = findProductBean(activity, productId);
                    if (productBean == null) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(purchase.getPurchaseToken()) && purchase.getPurchaseState() == 1) {   //支付成功逻辑
                        PayRequestRelenishBody.Goods goods = new PayRequestRelenishBody.Goods();
                        goods.out_goods_id = productId;
                        goods.token = purchase.getPurchaseToken();
                        // Bean type 1 is always replenished. For type 2, when purchase.isAcknowledged() is true
                        // the purchase is only recorded locally through saveRestoredOrder and is
                        // not sent.
                        if (productBean.type == 1) {
                            goodsArrayList.add(goods);
                        } else if (productBean.type == 2) {
                            if(purchase.isAcknowledged()){
                                String pendingOrderId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : "";
                                store.saveRestoredOrder(productId,pendingOrderId);
                            }else {
                                goodsArrayList.add(goods);
                            }
                        }

                    }

                }


                // Saved before the network call, so orders recorded locally above persist whether
                // or not replenishment runs or succeeds.
                store.saveAllBuyInfo();
                // With nothing to send there is no server call and no status change.
                if (!goodsArrayList.isEmpty()) {
                    PayApiFacade.getInstance().replenishGoods(goodsArrayList, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                // The reply is parsed as a JSON array of per-product results; only
                                // entries with result true whose product is still a configured
                                // bean become orders.
                                Type type = new TypeToken<ArrayList<PayRequestRelenishResult>>() {
                                }.getType();
                                ArrayList<PayRequestRelenishResult> payRequestResults = JsonUtil.fromJson(result, type);
                                if (payRequestResults != null && !payRequestResults.isEmpty()) {
                                    for (PayRequestRelenishResult payRequestResult : payRequestResults) {
                                        if (payRequestResult.result) {
                                            GooglePayProductBean productBean = findProductBean(activity, payRequestResult.out_goods_id);
                                            if (productBean != null) {
                                                store.addOrder(payRequestResult.out_goods_id, payRequestResult.order_id, productBean.type);
                                            }
                                        }
                                    }
                                    //信息同步成功，将所有状态为购买成功的similarOrder 变更为done
                                    List<GooglePayAllBuyInfo.BuyInfo> buyInfoList = store.getBuyInfoList();
                                    // Runs after any non-empty reply, even one where no entry
                                    // succeeded, and only touches type 1 and type 2 records.
                                    for (GooglePayAllBuyInfo.BuyInfo buyInfo : buyInfoList) {
                                        if(buyInfo.type == 1 && buyInfo.buyStatues == 19){
                                            buyInfo.buyStatues = 21;
                                        }else if (buyInfo.type == 2 && buyInfo.buyStatues == 19){
                                            buyInfo.buyStatues = 21;
                                        }
                                    }
                                    // Saved again so both the new orders and the status changes
                                    // persist.
                                    store.saveAllBuyInfo();

                                }
                            }
                        }

                        @Override
                        public void onLoginFailed(int i, String s) {

                        }
                    });
                }

            }

            @Override
            public void onError(int code) {

            }

        });

    }

    /**
     * Same flow as the in-app restore for "subs" purchases, except that no bean lookup filters
     * them, acknowledged ones go to markProductPending, and only type 3 records move from 19 to
     * 21.
     */
    public void restoreSubscriptions() {

        queryPurchasesAsync("subs", new PurchaseQueryCallback() {
            @Override
            public void onResult(List<Purchase> purchases) {

                // 查询完成，处理结果
                ArrayList<PayRequestRelenishBody.Goods> goodsArrayList = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    Logger.log("AppGooglePay8", "initSub list purchase:" + purchase.getOriginalJson());
                    String productId = purchase.getProducts().get(0);
                    if (!TextUtils.isEmpty(purchase.getPurchaseToken()) && purchase.getPurchaseState() == 1) {   //支付成功逻辑
                        PayRequestRelenishBody.Goods goods = new PayRequestRelenishBody.Goods();
                        goods.out_goods_id = productId;
                        goods.token = purchase.getPurchaseToken();
                        if(purchase.isAcknowledged()){
                            String pendingOrderId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedProfileId() : "";
                            store.markProductPending(productId, pendingOrderId);
                        }else {
                            goodsArrayList.add(goods);
                        }

                    }
                }


                store.saveAllBuyInfo();
                if (!goodsArrayList.isEmpty()) {
                    PayApiFacade.getInstance().replenishGoods(goodsArrayList, new LoginCallback() {
                        @Override
                        public void onLoginSuccess(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                Type type = new TypeToken<ArrayList<PayRequestRelenishResult>>() {
                                }.getType();
                                ArrayList<PayRequestRelenishResult> payRequestResults = JsonUtil.fromJson(result, type);
                                if (payRequestResults != null && !payRequestResults.isEmpty()) {
                                    for (PayRequestRelenishResult payRequestResult : payRequestResults) {
                                        if (payRequestResult.result) {
                                            GooglePayProductBean productBean = findProductBean(activity, payRequestResult.out_goods_id);
                                            if (productBean != null) {
                                                store.addOrder(payRequestResult.out_goods_id, payRequestResult.order_id, productBean.type);
                                            }
                                        }
                                    }

                                    //信息同步成功，将所有状态为购买成功的similarOrder 变更为done
                                    List<GooglePayAllBuyInfo.BuyInfo> buyInfoList = store.getBuyInfoList();
                                    for (GooglePayAllBuyInfo.BuyInfo buyInfo : buyInfoList) {
                                        if (buyInfo.type == 3 && buyInfo.buyStatues == 19){
                                            buyInfo.buyStatues = 21;
                                        }
                                    }
                                    store.saveAllBuyInfo();
                                }
                            }
                        }

                        @Override
                        public void onLoginFailed(int i, String s) {

                        }
                    });
                }

            }

            @Override
            public void onError(int code) {

            }

        });

    }


    // 查询已购买的商品
    public void queryPurchasesAsync(String productType, PurchaseQueryCallback callback) {
        // productType is the library's "inapp" or "subs". The outcome is posted to the UI thread:
        // OK (0) gives onResult with the list, any other code gives onError with that code, and
        // while the activity is finishing neither runs.
        Logger.log("AppGooglePay8", "queryPurchasesAsync productType\uff1a" + productType);
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(productType) // 商品类型
                .build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Logger.log("AppGooglePay8", "queryPurchasesAsync code :" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == 0) {

                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onResult(list);
                            }
                        });
                    }

                } else {
                    // 查询失败
                    Logger.log("AppGooglePay8", "queryPurchasesAsync error");
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onError(billingResult.getResponseCode());
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Queries details for the type 3 beans. With none configured it returns an empty list
     * synchronously and makes no billing call; otherwise the response is posted to the UI thread
     * as onResult or onError, or dropped while the activity is finishing.
     */
    public void querySubsDetails(final ProductQueryCallback callback) {

        List<QueryProductDetailsParams.Product> subsQueryParams = buildSubsQueryParams(activity);
        if (subsQueryParams.isEmpty()) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }
        QueryProductDetailsParams subsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(subsQueryParams)   // 传入查询参数
                .build();

        billingClient.queryProductDetailsAsync(subsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                if (billingResult.getResponseCode() == 0) {
                    Logger.log("AppGooglePay8", "queryProductDetailsSub... onProductDetailsResponse :OK");
                    if (!activity.isFinishing()) {
                        Logger.log("AppGooglePay8", "queryProductDetailsSub... isFinishing :OK");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    if (callback != null) {
                                        callback.onResult(list);
                                    }
                            }
                        });
                    }
                } else {
                    Logger.log("AppGooglePay8", "queryProductDetailsSub... onProductDetailsResponse :no OK" + billingResult.getResponseCode());
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Receives queryPurchasesAsync outcomes on the UI thread; onError carries the billing response
     * code.
     */
    public interface PurchaseQueryCallback {
        void onResult(List<Purchase> purchases);

        void onError(int responseCode);
    }

    //从缓存中找bean
    @Nullable
    public GooglePayProductBean findProductBean(Context context, String productId) {
        // Linear search of the store's beans by exact product id; returns null when nothing
        // matches, which buy reports as a failure and both restore paths skip.
        for (GooglePayProductBean productBean : store.loadProductBeans(context)) {
            if (productBean.productId.equals(productId)) {
                return productBean;
            }
        }

        return null;
    }

    /**
     * Every bean whose type is not 3 is queried as "inapp", while buildSubsQueryParams takes
     * exactly the type 3 beans as "subs", so each bean lands in one of the two lists.
     */
    public List<QueryProductDetailsParams.Product> buildInAppQueryParams(Context context) {
        List<QueryProductDetailsParams.Product> inAppQueryParams = new ArrayList<>();
        for (GooglePayProductBean productBean : store.loadProductBeans(context)) {
            if (productBean.type != 3)
                inAppQueryParams.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productBean.productId)
                        .setProductType("inapp")
                        .build());
        }
        return inAppQueryParams;
    }

    public List<QueryProductDetailsParams.Product> buildSubsQueryParams(Context context) {
        List<QueryProductDetailsParams.Product> subQueryParams = new ArrayList<>();
        for (GooglePayProductBean productBean : store.loadProductBeans(context)) {
            if (productBean.type == 3)
                subQueryParams.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productBean.productId)
                        .setProductType("subs")
                        .build());
        }
        return subQueryParams;
    }


    /**
     * Outcome of buy(): onSuccess after the server verifies the purchase, onCancel when the user
     * cancels, onFail otherwise. Failures before a server order is requested pass an empty order
     * id.
     */
    public interface PayCallback {
        void onSuccess(String orderId);

        void onCancel(String orderId);

        void onFail(String orderId);
    }

    /**
     * Returns the store's price info JSON for the product.
     */
    public String getPriceInfoJson(String productId) {
        return store.getPriceInfoJson(productId);
    }


    /**
     * Asks the server for the user's rights and reports one state for productId through
     * onImpression. A matching subscription gives its state, with 3 reported as 1, plus its end
     * time and updates the store; otherwise a matching one-time entry gives 1. Every other reply
     * and parse errors give 0, so state 3 reaches the callback only when the request fails.
     */
    public void queryPurchaseState(String productId,AdImpressionCallback impressionCallback) {
        PayApiFacade.getInstance().queryGoogleRights(new LoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                if(TextUtils.isEmpty(result)){
                    impressionCallback.onImpression(productId, "",0,"");
                }else {
                    try {
                        PayReqeustGetResult payReqeustResultJson = JsonUtil.fromJson(result, PayReqeustGetResult.class);
                        // The subscription branch wins only when its product id equals productId;
                        // otherwise the one-time list is checked even if subscription info is
                        // present.
                        if (payReqeustResultJson.subscriptionInfo != null && productId.equals(payReqeustResultJson.subscriptionInfo.out_goods_id)) {
                            //更新订阅的状态
                            int state = payReqeustResultJson.subscriptionInfo.state == 3 ? 1: payReqeustResultJson.subscriptionInfo.state;
                            store.updateSubscriptionExpires(payReqeustResultJson.subscriptionInfo.out_goods_id, state,payReqeustResultJson.subscriptionInfo.end_time);
                            impressionCallback.onImpression(payReqeustResultJson.subscriptionInfo.out_goods_id, "",state,payReqeustResultJson.subscriptionInfo.end_time);
                        } else if(payReqeustResultJson.oneTimesInfo != null && !payReqeustResultJson.oneTimesInfo.isEmpty()) {
                            boolean contains = false;
                            for (PayReqeustGetResult.OneTimesInfo oneTimesInfo : payReqeustResultJson.oneTimesInfo) {
                                if (productId.equals(oneTimesInfo.out_goods_id)) {
                                    contains = true;
                                }
                            }

                            impressionCallback.onImpression(productId, "", contains ? 1 : 0,"");

                        }else {
                            impressionCallback.onImpression(productId, "", 0, "");
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                        impressionCallback.onImpression(productId, "",0,"");

                    }
                }

            }

            @Override
            public void onLoginFailed(int i, String s) {
                impressionCallback.onImpression(productId, "", 3, "");
            }
        });

    }


    /**
     * An unknown product fails with an empty order id. Otherwise the flow is: product details,
     * then server order, then billing flow.
     */
    public void buy(String productId, PayCallback callback) {
        Logger.log("AppGooglePay8", "buy...productId:" + productId);
        // Ids missing from the configured beans are rejected before any billing call.
        GooglePayProductBean productBean = findProductBean(activity, productId);
        if (productBean == null) {
            Logger.log("AppGooglePay8", "buy...productBean == null:" + productId);
            if (callback != null) {
                callback.onFail("");
            }
            return;
        }
        // BuyProductQuery continues once details are available, immediately from the cache or
        // after the connect-and-query chain.
        queryProductDetailsAsync(new BuyProductQuery(this,productId,productBean,callback));



    }

    public void launchBillingFlow(String productId, String orderId, ProductDetails productDetails, PayCallback callback) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList();
        // 有 offerToken 时需要设置到 productDetailsParams
        String offerToken = "";
        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
            if (offerDetails != null) {
                offerToken = offerDetails.getOfferToken();
            }
        }

        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);

        if (!TextUtils.isEmpty(offerToken))
            builder.setOfferToken(offerToken);


        productDetailsParamsList.add(
                // 这里设置初始化的商品信息
                builder.build());


        // 构建启动支付所需的参数
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)  // 设置要购买的商品信息
                .setIsOfferPersonalized(true)
                .setObfuscatedAccountId(AccountUtil.getAccountId())
                .setObfuscatedProfileId(orderId)


                .build();


        Logger.log("AppGooglePay8", "buy... launchBillingFlow start offerToken:" + offerToken);


        // 启动支付流程
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        Logger.log("AppGooglePay8", "buy... launchBillingFlow :" + billingResult.getResponseCode());
        // 0 only means the purchase screen opened; the outcome arrives later in purchasesListener,
        // which finds the entry stored here by product id.
        if (billingResult.getResponseCode() == 0) {
            PayEventReporter.reportClick("GooglePay launchBillingFlow","OK");

            Logger.log("AppGooglePay8", "buy...launchBillingFlow ok");
            pendingCallbacks.put(productId, new GooglePayCallbackBean(productId, orderId, callback));

        } else {
            // A launch failure fails the buy at once and reports the order to the server when
            // there is an order id.
            PayEventReporter.reportClick("GooglePay launchBillingFlow","ERR:" + billingResult.getResponseCode());

            Logger.log("AppGooglePay8", "buy...launchBillingFlow onFail");
            if (callback != null) {
                callback.onFail(orderId);
            }
            if (!TextUtils.isEmpty(orderId)) {
                PayApiFacade.getInstance().reportFailure(orderId, billingResult.getResponseCode(),
                        "onPurchasesUpdated ERROR");
            }
        }
    }

    /**
     * Server check for a purchase started through launchBillingFlow: a "200" reply calls
     * onSuccess, drops the pending entry and confirms the order in the store. Any other reply or a
     * failed request calls onFail and drops the entry, leaving the order unconfirmed.
     */
    public void verifyPendingPurchase(GooglePayCallbackBean pendingCallback, Purchase purchase) {
        PayApiFacade.getInstance().verifyGooglePurchase(pendingCallback.orderId, purchase.getPurchaseToken(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                PayEventReporter.reportClick("GooglePay verifyGoogle","result2_" + result);
                if("200".equals(result)){
                    pendingCallback.callback.onSuccess(pendingCallback.orderId);

                    pendingCallbacks.remove(pendingCallback.productId);

                    store.confirmOrder(pendingCallback.orderId);

                }else {
                    pendingCallback.callback.onFail(pendingCallback.orderId);
                    pendingCallbacks.remove(pendingCallback.productId);
                }
            }

            @Override
            public void onLoginFailed(int i, String s) {
                PayEventReporter.reportClick("GooglePay verifyGoogle","onError2");

                pendingCallback.callback.onFail(pendingCallback.orderId);

                pendingCallbacks.remove(pendingCallback.productId);
            }
        });
    }

    /**
     * Looks the record up by the given id and marks it consumed and saved; both branches do the
     * same for any record type and differ only in the log line, and an unknown id changes nothing.
     */
    public void consumePurchase(String productId){
        GooglePayAllBuyInfo.BuyInfo buyInfo = store.findBuyInfoByOrderOrProduct(productId);
        if(buyInfo != null && buyInfo.type == 1){
            Logger.log("AppGooglePay8", "buySuccessConsume inapp\uff1a" + productId);

            buyInfo.isConsume = true;
            store.saveAllBuyInfo();

            return;
        }
        if(buyInfo != null){
            Logger.log("AppGooglePay8", "buySuccessConsume sub\uff1a" + productId);

            buyInfo.isConsume = true;
            store.saveAllBuyInfo();

        }

    }

    /**
     * Receives product details, from the cache synchronously or after the query chain on the UI
     * thread; onError covers a connection given up and failed subscription or in-app queries.
     */
    public interface ProductQueryCallback {
        void onResult(List<ProductDetails> details);

        void onError();
    }

    /**
     * Calls onConnected on each queued listener, then empties the queue, so every later connect()
     * must supply its own listener again.
     */
    public void notifyConnected(List<ConnectionListener> connectionListeners) {
        Logger.log("AppGooglePay8", "actionRunConnected");
        if (!connectionListeners.isEmpty()) {
            Logger.log("AppGooglePay8", "actionRunConnected no isEmpty");
            for (ConnectionListener connectionListener : connectionListeners) {
                if (connectionListener != null) {
                    connectionListener.onConnected();
                }
            }
            connectionListeners.clear();

        } else {
            Logger.log("AppGooglePay8", "actionRunConnected  isEmpty");

        }
    }

    /**
     * Same one-shot pattern for the case where retryConnection gives up.
     */
    public void notifyDisconnected(List<ConnectionListener> connectionListeners) {
        if (!connectionListeners.isEmpty()) {
            for (ConnectionListener connectionListener : connectionListeners) {
                if (connectionListener != null) {
                    connectionListener.onDisconnected();
                }
            }
            connectionListeners.clear();
        }
    }

    /**
     * Server check for a purchase with no pending callback, keyed by the order id from the stored
     * buy record; only a "200" reply confirms the order, and a failure is only reported as an
     * event.
     */
    public void verifyPurchase(String key, Purchase purchase) {
        PayEventReporter.reportClick("GooglePay verifyGoogle","start");

        PayApiFacade.getInstance().verifyGooglePurchase(key, purchase.getPurchaseToken(), new LoginCallback() {
            @Override
            public void onLoginSuccess(String result) {
                PayEventReporter.reportClick("GooglePay verifyGoogle","result_" + result);

                if("200".equals(result)) {
                    store.confirmOrder(key);
                }
            }

            @Override
            public void onLoginFailed(int i, String s) {
                PayEventReporter.reportClick("GooglePay verifyGoogle","onError");

            }
        });

    }


    /**
     * Receives the subscription details and caches them together with the in-app details through
     * InAppDetailsListener and InAppDetailsSuccess. With no in-app beans it appends the
     * subscription list to the cache and answers synchronously, whereas the in-app path clears the
     * cache before filling it.
     */
    public void mergeProductDetails(List<ProductDetails> cacheDetaillist, ProductQueryCallback callback) {

        List<QueryProductDetailsParams.Product> inAppQueryParams = buildInAppQueryParams(activity);
        if (inAppQueryParams.isEmpty()) {
            productDetails.addAll(cacheDetaillist);
            store.saveProductDetailList(productDetails);
            if (callback != null) {
                callback.onResult(productDetails);
            }
        } else {
            QueryProductDetailsParams inAppParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(inAppQueryParams)
                    .build();
            // 发起查询
            billingClient.queryProductDetailsAsync(inAppParams, new InAppDetailsListener(this, cacheDetaillist, callback));
        }
    }

    /**
     * Marks each pending order failed in the store, calls onFail for it, clears the map and
     * returns the last order id visited. With several entries the HashMap's iteration order
     * decides which id that is; with none it returns an empty string.
     */
    public final String failPendingOrders() {
        String orderId = "";
        for(String productId:pendingCallbacks.keySet()){
            GooglePayCallbackBean callback = pendingCallbacks.get(productId);
            orderId = callback.orderId;
            store.markOrderFailed(productId, orderId);
            if(callback.callback != null) {
                callback.callback.onFail(callback.orderId);
            }
        }
        pendingCallbacks.clear();

        return orderId;
    }

    /**
     * Same walk for a user cancel: each order is removed from the store and gets onCancel before
     * the map is cleared.
     */
    public final String cancelPendingOrders() {
        String orderId = "";
        for(String productId:pendingCallbacks.keySet()){
            GooglePayCallbackBean callback = pendingCallbacks.get(productId);
            orderId = callback.orderId;
            store.removeOrder(productId,orderId);
            if(callback.callback != null) {
                callback.callback.onCancel(callback.orderId);
            }
        }
        pendingCallbacks.clear();

        return orderId;
    }


    /**
     * Named like a getter, but it fails and clears every pending order through failPendingOrders.
     */
    public static String getLastFailedOrderId(GooglePayHelper helper) {
        return helper.failPendingOrders();
    }


    /**
     * Named like a getter, but it cancels and clears every pending order through
     * cancelPendingOrders.
     */
    public static String getLastCancelledOrderId(GooglePayHelper helper) {
        return helper.cancelPendingOrders();
    }


}
