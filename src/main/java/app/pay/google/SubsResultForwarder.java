package app.pay.google;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Forwards subscription details into the in-app query. onError is empty, so a failed subscription
 * query leaves the original callback without any answer.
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

    }
}
