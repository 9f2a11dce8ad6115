/*
 * Second step of a purchase, run once product details are available. It picks the entry whose
 * product id matches the one being bought, asks the order store for a server order and hands the
 * answer to a BuyOrderCallback. A missing list, an unmatched product or a failed details query all
 * end the purchase through onFail with an empty order id, since no server order exists yet.
 */
package app.pay.google;

import com.android.billingclient.api.ProductDetails;
import com.model.pay.GooglePayProductBean;

import app.plugin.util.Logger;

import java.util.List;

class BuyProductQuery implements GooglePayHelper.ProductQueryCallback {
    final GooglePayHelper helper;
    final String productId;
    final GooglePayProductBean productBean;
    final GooglePayHelper.PayCallback callback;
    BuyProductQuery(GooglePayHelper helper, String productId, GooglePayProductBean productBean, GooglePayHelper.PayCallback callback){
        this.helper=helper;
        this.productId=productId;
        this.productBean=productBean;
        this.callback=callback;
    }

    @Override
    public void onResult(List<ProductDetails> details) {
        if (details != null && !details.isEmpty()) {
            ProductDetails productDetails = null;
            // Takes the first entry with an equal id; the list mixes subscription and in-app
            // details, so most entries belong to other products.
            for (ProductDetails productDetail : details) {
                if (productDetail.getProductId().equals(productId)) {
                    productDetails = productDetail;
                    break;
                }
            }

            if (productDetails != null) {
                GooglePayOrderManager store = GooglePayHelper.getStore(helper);

                store.requestOrder(productBean, new BuyOrderCallback(this,productDetails));

            }  else {
                //notFound
                Logger.log("AppGooglePay8", "buy...productDetails not find productId");

                if (callback != null) {
                    callback.onFail("");
                }
            }
        } else {
            Logger.log("AppGooglePay8", "buy...productDetails list is null");

            if (callback != null) {
                callback.onFail("");
            }
        }
    }

    @Override
    public void onError() {

        Logger.log("AppGooglePay8", "buy...queryProductDetailsAsync onFail");

        if (callback != null) {
            callback.onFail("");
        }
    }
}
