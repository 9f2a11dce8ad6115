/*
 * Carries the outcome of the server order request for one purchase: on success it launches the
 * billing flow with the new order id and the chosen product details, on failure it passes that
 * order id to the buyer's onFail.
 */
package app.pay.google;

import com.android.billingclient.api.ProductDetails;

import app.plugin.util.Logger;

class BuyOrderCallback implements GooglePayOrderManager.OrderCallback {
    final ProductDetails details;
    final BuyProductQuery buyQuery;
    BuyOrderCallback(BuyProductQuery buyQuery,ProductDetails details){
        this.buyQuery= buyQuery;
        this.details = details;
    }

    @Override
    public void onSuccess(String orderId) {
        buyQuery.helper.launchBillingFlow(buyQuery.productId, orderId, details,buyQuery.callback);
    }

    @Override
    public void onFailure(String orderId) {
        Logger.log("AppGooglePay8", "buy...productDetails createOrderId fail");

        if (buyQuery.callback != null) {
            buyQuery.callback.onFail(orderId);

        }
    }
}
