/*
 * Replaces the helper's details cache with the subscription details followed by the in-app
 * details, saves that list through the store and returns it; a non-empty cache lets later queries
 * skip billing calls.
 */
package app.pay.google;

import java.util.List;

class InAppDetailsSuccess implements Runnable {
    final InAppDetailsListener listener;
    final List details;

    InAppDetailsSuccess(InAppDetailsListener listener,List details){
        this.listener = listener;
        this.details = details;
    }

    @Override
    public void run() {
        listener.helper.productDetails.clear();
        listener.helper.productDetails.addAll(listener.cachedDetails);
        listener.helper.productDetails.addAll(details);
        GooglePayHelper.getStore(listener.helper).saveProductDetailList(listener.helper.productDetails);
        if (listener.callback != null) {
            listener.callback.onResult(listener.helper.productDetails);
        }
    }
}
