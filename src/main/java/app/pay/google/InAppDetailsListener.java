package app.pay.google;

import com.android.billingclient.api.ProductDetails;

import d.b.a.a.f_2;
import d.b.a.a.j_2;
import app.plugin.util.Logger;

import java.util.List;

/**
 * Receives the in-app details from the billing client, possibly off the UI thread. It posts the
 * result to the UI thread and drops it if the activity is finishing.
 */
class InAppDetailsListener implements j_2 {
    final GooglePayHelper helper;
    final List cachedDetails;
    final GooglePayHelper.ProductQueryCallback callback;
    InAppDetailsListener(GooglePayHelper helper,List cachedDetails,GooglePayHelper.ProductQueryCallback callback){
        this.helper=helper;
        this.cachedDetails=cachedDetails;
        this.callback=callback;
    }

    @Override
    public void a(f_2 billingResult, List<ProductDetails> list) {

        if (billingResult.b() == 0) {
            Logger.log("AppGooglePay8", "queryProductDetailsInApp... Ok :");
            if (!GooglePayHelper.getActivity(helper).isFinishing()) {
                GooglePayHelper.getActivity(helper).runOnUiThread(new InAppDetailsSuccess(this,list));
            }
        } else {
            // 处理查询失败的情况
            Logger.log("AppGooglePay8", "queryProductDetailsInApp... onProductDetailsResponse :" + billingResult.b());
            if (!GooglePayHelper.getActivity(helper).isFinishing()) {
                GooglePayHelper.getActivity(helper).runOnUiThread(new InAppDetailsFailure(this));
            }
        }
    }


}
