/*
 * Receives the in-app details response that follows the subscription query. OK (0) posts an
 * InAppDetailsSuccess that merges the two lists, and any other code posts an InAppDetailsFailure.
 * Both go to the UI thread, and while the activity is finishing neither is posted, so the callback
 * never hears back.
 */
package app.pay.google;

import com.android.billingclient.api.ProductDetails;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import app.plugin.util.Logger;

import java.util.List;

class InAppDetailsListener implements ProductDetailsResponseListener {
    final GooglePayHelper helper;
    /**
     * Subscription details from the earlier query, kept so they can be combined with the in-app
     * list.
     */
    final List cachedDetails;
    final GooglePayHelper.ProductQueryCallback callback;
    InAppDetailsListener(GooglePayHelper helper,List cachedDetails,GooglePayHelper.ProductQueryCallback callback){
        this.helper=helper;
        this.cachedDetails=cachedDetails;
        this.callback=callback;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

        if (billingResult.getResponseCode() == 0) {
            Logger.log("AppGooglePay8", "queryProductDetailsInApp... Ok :");
            if (!GooglePayHelper.getActivity(helper).isFinishing()) {
                GooglePayHelper.getActivity(helper).runOnUiThread(new InAppDetailsSuccess(this,list));
            }
        } else {
            // 处理查询失败的情况
            Logger.log("AppGooglePay8", "queryProductDetailsInApp... onProductDetailsResponse :" + billingResult.getResponseCode());
            if (!GooglePayHelper.getActivity(helper).isFinishing()) {
                GooglePayHelper.getActivity(helper).runOnUiThread(new InAppDetailsFailure(this));
            }
        }
    }


}
