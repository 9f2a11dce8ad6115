package app.pay.google;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Forwards subscription details into the in-app query, and a failed subscription query to the
 * original callback.
 */
class SubsResultForwarder implements GooglePayHelper.ProductQueryCallback {
    final QuerySubsOnConnect querySubs;
    SubsResultForwarder(QuerySubsOnConnect handler){
        this.querySubs=handler;
    }
    @Override
    public void onResult(List<ProductDetails> details) {
        QueryProductDetailsTask task = querySubs.handler.task;
        task.helper.mergeProductDetails(details,task.callback);
    }

    @Override
    public void onError() {
        QueryProductDetailsTask task = querySubs.handler.task;
        if (task.callback != null) {
            task.callback.onError();
        }
    }
}
