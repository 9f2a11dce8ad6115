/*
 * Connects a Play BillingClient and, once it is connected, queries in-app purchases and consumes
 * each purchased one that has a token. init must run first, because it sets the activity, the
 * handler and the billingClient that the other methods use. Listeners passed to connect wait in
 * pendingCallbacks until the connection succeeds or retries run out; each list run fires every
 * listener once and then empties it. Failed setups and disconnections retry with a delay that
 * grows by 100 ms per attempt, up to maxRetry. Results reach callbacks on the UI thread, and only
 * while the activity is not finishing.
 */
package app.pay.google;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import app.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GooglePayConsumer {

    /**
     * Built in init; it is null before then, so connect and the query methods depend on init
     * having run.
     */
    public BillingClient billingClient;
    /**
     * Set only after a successful setup. It is cleared by a -1 purchase update, a service
     * disconnect, or exhausted retries.
     */
    public boolean connected;
    public Activity activity;
    /**
     * Supplied to init and used only to post delayed retries.
     */
    public Handler handler;
    /**
     * Passed to the BillingClient builder. It only logs updates, but a -1 response code also marks
     * the client as not connected, so the next connect call does not treat it as ready.
     */
    public final PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Logger.log("AppGooglePayConsume", "onPurchasesUpdated code:" + billingResult.getResponseCode());
            if (purchases != null && !purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    Logger.log("AppGooglePayConsume", "onPurchasesUpdated purchases:" + purchase.getOriginalJson());
                }
            }
            if (billingResult.getResponseCode() == -1) {
                connected = false;
            }

        }
    };

    public GooglePayConsumer() {
        connected = false;
    }

    /**
     * Shared by connect, retryConnection and both run methods. Listeners stay queued across
     * retries and are removed only when one of the run methods clears the list.
     */
    public ArrayList<GooglePayHelper.ConnectionListener> pendingCallbacks = new ArrayList<>();

    /**
     * Runs each non-null listener on the calling thread and then empties the list, so a listener
     * queued once fires at most once.
     */
    public void runConnectedActions(ArrayList<GooglePayHelper.ConnectionListener> list) {
        Logger.log("AppGooglePayConsume", "actionRunConnected");
        if (!list.isEmpty()) {
            Logger.log("AppGooglePayConsume", "actionRunConnected no isEmpty");
            for (GooglePayHelper.ConnectionListener listener : list) {
                if (listener != null) {
                    listener.onConnected();
                }
            }
            list.clear();
        } else {
            Logger.log("AppGooglePayConsume", "actionRunConnected  isEmpty");
        }
    }

    /**
     * Same as runConnectedActions but calls onDisconnected and logs nothing; it runs only when
     * retries are exhausted.
     */
    public void runDisconnectedActions(ArrayList<GooglePayHelper.ConnectionListener> list) {
        if (!list.isEmpty()) {
            for (GooglePayHelper.ConnectionListener listener : list) {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
            list.clear();
        }
    }

    /**
     * With maxRetry 10, the 11th consecutive failure gives up. Before that, the waits are 100, 200
     * … 1000 ms, which is 5500 ms in total.
     */
    public int maxRetry = 10;
    public int retryCount = 0;
    public boolean retrying = false;

    /**
     * Queues the listener first, so it either fires right away when already connected or waits for
     * the setup or retry outcome.
     */
    public void connect(GooglePayHelper.ConnectionListener listener) {
        if (listener != null) {
            pendingCallbacks.add(listener);
        }
        if (connected) {
            runConnectedActions(pendingCallbacks);
        } else {
            // An attempt is already in flight, so no new connection starts; the listener just
            // waits, and retryCount drops by one, floored at 0.
            if (retrying) {
                retryCount--;
                if (retryCount < 0) {
                    retryCount = 0;
                }
                Logger.log("AppGooglePayConsume", "retrying... count:" + retryCount);
            } else {
                // A fresh attempt resets the retry count, so each new connect cycle gets the full
                // maxRetry budget.
                retryCount = 0;
                retrying = true;
                Logger.log("AppGooglePayConsume", "startConnection");
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        Logger.log("AppGooglePayConsume", "setupFinished ResponseCod:" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            connected = true;
                            retrying = false;
                            runConnectedActions(pendingCallbacks);
                        } else {
                            // Any non-OK setup code goes into the delayed retry path.
                            retryConnection();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                        Logger.log("AppGooglePayConsume", "Disconnected");
                        connected = false;
                        // A lost service connection also retries, which can reconnect and run
                        // listeners that were queued after the first success.
                        retryConnection();
                    }
                });
            }
        }
    }

    /**
     * The purchase token identifies what is consumed. The callback runs on the UI thread and may
     * be null; if the activity is finishing, neither outcome is delivered.
     */
    public void consumePurchase(Purchase purchase, GooglePayHelper.ActionCallback callback) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, @NonNull String outToken) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.log("AppGooglePayConsume", "onConsumeResponse true");
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onConsumed();
                                }
                            }
                        });

                    }
                } else {
                    Logger.log("AppGooglePayConsume", "onConsumeResponse false:" + billingResult.getResponseCode());
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onConsumeFailed();
                                }
                            }
                        });

                    }
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeListener);
    }

    /**
     * Sets activity and handler before building the client and connecting, because the retry path
     * and every result callback read them.
     */
    public void init(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Enabling pending purchases lets the client accept purchases that are not yet paid; such
        // purchases are filtered out later by their state.
        billingClient = BillingClient.newBuilder(activity).setListener(purchaseListener).enablePendingPurchases().build();
        connect(new GooglePayHelper.ConnectionListener() {
            @Override
            public void onConnected() {
                Logger.log("AppGooglePayConsume", "queryProductDetailsAsync...onConnect threadName："
                        + Thread.currentThread().getName());
                // If the activity is finishing when the connection comes up, the purchase query is
                // skipped for this init.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            queryInAppPurchases();
                        }
                    });

                }
            }

            @Override
            public void onDisconnected() {
                Logger.log("AppGooglePayConsume", "queryProductDetailsAsync... onDisconnect");
            }
        });
    }

    /**
     * Consumes every returned in-app purchase that has a non-empty token and the PURCHASED state;
     * pending ones are left alone. Query errors are ignored.
     */
    public void queryInAppPurchases() {
        queryPurchases(BillingClient.ProductType.INAPP, new GooglePayHelper.PurchaseQueryCallback() {
            @Override
            public void onResult(List<Purchase> list) {
                for (Purchase purchase : list) {
                    Logger.log("AppGooglePayConsume", "initInApp list purchase:" + purchase.getOriginalJson());
                    // Reads the first entry of purchase.getProducts(), so that list must not be empty.
                    String productId = purchase.getProducts().get(0);
                    // Both outcomes are only logged with the product id; no retry is made on
                    // failure.
                    if (!TextUtils.isEmpty(purchase.getPurchaseToken()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consumePurchase(purchase, new GooglePayHelper.ActionCallback() {
                            @Override
                            public void onConsumeFailed() {
                                Logger.log("AppGooglePayConsume", "consume onFail:" + productId);
                            }

                            @Override
                            public void onConsumed() {
                                Logger.log("AppGooglePayConsume", "consume onSuccess:" + productId);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int responseCode) {

            }
        });
    }

    /**
     * A non-OK response goes to onError with its code. Neither outcome is delivered if the
     * activity is finishing.
     */
    public void queryPurchases(String productType, GooglePayHelper.PurchaseQueryCallback callback) {
        Logger.log("AppGooglePayConsume", "queryPurchasesAsync productType：" + productType);
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                Logger.log("AppGooglePayConsume", "queryPurchasesAsync code :" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (!activity.isFinishing()) {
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
                    Logger.log("AppGooglePayConsume", "queryPurchasesAsync error");
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(billingResult.getResponseCode());
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Increments first and then compares, so the first failure waits 100 ms and the 11th gives up.
     * Giving up clears both flags and runs onDisconnected for the queued listeners.
     */
    public void retryConnection() {
        retryCount++;
        Logger.log("AppGooglePayConsume", "retryConnection retryCount:" + retryCount);
        if (retryCount > maxRetry) {
            connected = false;
            retrying = false;
            runDisconnectedActions(pendingCallbacks);
        } else {
            // The delay scales linearly, as retryCount × 100 ms, and is posted on the handler
            // passed to init.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    billingClient.startConnection(new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                connected = true;
                                retrying = true;
                                runConnectedActions(pendingCallbacks);
                            } else {
                                retryConnection();
                            }
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            // A disconnect during a retry counts as another failed attempt.
                            retryConnection();
                        }
                    });
                }
            }, retryCount * 100L);
        }
    }
}
