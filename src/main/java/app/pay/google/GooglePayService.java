/*
 * Implements ApiService on top of a GooglePayHelper and a GooglePayOrderManager that init creates.
 * Before init, each method that needs them returns null, reports an error value, or does nothing.
 * Each time AppRequestManager announces a ready header, init's listener passes it to PayApiFacade
 * and asks the helper to restore purchases. buy wraps the helper's purchase in a non-cancelable
 * progress dialog that every outcome dismisses.
 */
package app.pay.google;

import android.app.Activity;
import android.os.Handler;

import com.google.auto.service.AutoService;
import com.model.base.bean.RequestHeader;
import com.model.pay.GooglePayAllBuyInfo;

import app.plugin.listener.AdImpressionCallback;
import app.plugin.listener.LoginCallback;
import app.plugin.listener.StringCallback;
import app.request.AppRequestManager;
import app.plugin.service.ApiService;
import app.plugin.util.Logger;
import app.pay.google.net.PayApiClient;
import app.pay.google.net.PayApiFacade;

import java.util.ArrayList;

@AutoService(ApiService.class)
public class GooglePayService implements ApiService {

    /**
     * Null until init; restoreProduct and getUnfinishedOrderId return null while it is null.
     */
    public GooglePayOrderManager productStore;
    public GooglePayHelper billingHelper;
    public ProgressDialogHelper progressHelper;
    public Activity activity;

    /**
     * Returns the product id only when a stored entry has the same id and buyStatues equal to 29;
     * otherwise it returns null, including when the list is empty.
     */
    @Override
    public String restoreProduct(String productId) {
        if (productStore == null) {
            return null;
        }
        Logger.log("AppGooglePay8", "restoreProduct service:" + productId);
        ArrayList<GooglePayAllBuyInfo.BuyInfo> list = productStore.getBuyInfoList();
        if (!list.isEmpty()) {
            for (GooglePayAllBuyInfo.BuyInfo info : list) {
                if (info.productId.equals(productId) && info.buyStatues == 29) {
                    return info.productId;
                }
            }
        }
        return null;
    }

    @Override
    public String getUnfinishedOrderId() {
        if (productStore == null) {
            return null;
        }
        Logger.log("AppGooglePay8", "getAllUnFinishOrderID service:");
        return productStore.getUnFinishedOrderIds();
    }

    @Override
    public void init(Activity activity, Handler handler) {
        Logger.log("AppGooglePay8", "init service:");
        // Both objects are rebuilt on every init call, so state from an earlier init is replaced.
        productStore = new GooglePayOrderManager();
        billingHelper = new GooglePayHelper(productStore);
        this.activity = activity;
        billingHelper.init(activity, handler);
        AppRequestManager.getInstance().addListener(new AppRequestManager.HeaderListener() {
            @Override
            public void onHeaderReady(String country, RequestHeader header) {
                PayApiFacade.getInstance().setHeader(country, header);
                // The restore runs after the header is set, on each header update.
                billingHelper.restorePurchases();
            }
        });
    }

    @Override
    public void onBuySuccessFromUser(String productId) {
        if (billingHelper == null) {
            return;
        }
        Logger.log("AppGooglePay8", "buySuccessCallBackFormUser service:" + productId);
        // Does nothing before init; the consume itself is delegated to the helper.
        billingHelper.consumePurchase(productId);
    }

    @Override
    public String getProductInfo(String productId) {
        if (billingHelper == null) {
            return null;
        }
        Logger.log("AppGooglePay8", "getProductInfoStatic service:" + productId);
        return billingHelper.getPriceInfoJson(productId);
    }

    @Override
    public void login(RequestHeader requestHeader, LoginCallback callback) {
        // Works even before init, because it goes straight to PayApiClient.
        PayApiClient.getInstance().login(requestHeader, callback);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void buy(String productId, StringCallback callback) {
        Logger.log("AppGooglePay8", "buy service:" + productId);
        if (billingHelper == null) {
            if (callback != null) {
                callback.onEventWithParams("", "pay error");
            }
            return;
        }
        // Each buy replaces progressHelper, so a dialog from an earlier buy that has not finished
        // is no longer referenced here.
        progressHelper = new ProgressDialogHelper();
        progressHelper.showProgress(activity, "wait...");
        billingHelper.buy(productId, new GooglePayHelper.PayCallback() {
            @Override
            public void onFail(String orderId) {
                if (callback != null) {
                    callback.onEventWithParams(orderId, "pay error");
                }
                if (progressHelper != null) {
                    progressHelper.dismissProgress();
                }
            }

            @Override
            public void onCancel(String orderId) {
                if (callback != null) {
                    callback.onEventWithParams(orderId, "pay cancel");
                }
                if (progressHelper != null) {
                    progressHelper.dismissProgress();
                }
            }

            @Override
            public void onSuccess(String orderId) {
                if (callback != null) {
                    // Success goes through onEvent with only the order id, while failure and
                    // cancel use onEventWithParams with a reason string.
                    callback.onEvent(orderId);
                }
                if (progressHelper != null) {
                    progressHelper.dismissProgress();
                }
            }
        });

    }

    @Override
    public void querySubscriptionStatus(String productId, AdImpressionCallback callback) {
        if (billingHelper == null) {
            if (callback != null) {
                callback.onImpression(productId, "", 0, "");
            }
            return;
        }
        Logger.log("AppGooglePay8", "getSubscriptionStatus service:" + productId);
        billingHelper.queryPurchaseState(productId, callback);
    }
}
