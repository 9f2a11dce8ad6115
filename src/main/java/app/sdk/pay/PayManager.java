package app.sdk.pay;

import app.plugin.ServiceManager;
import app.plugin.listener.StringCallback;
import app.plugin.service.ApiService;
import app.sdk.listener.PurchaseListener;

/**
 * Starts purchases through the pay service (ApiService) and turns its answer into
 * PurchaseListener calls.
 */
public class PayManager {

    public static final String IAP_TYPE = "google";

    public static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * The service answers onEvent(orderId) when the purchase is paid and verified, and
     * onEventWithParams(orderId, message) otherwise.
     */
    public void purchase(final String productId, final PurchaseListener listener) {
        ApiService service = ServiceManager.getInstance().getService(ApiService.class);
        if (service == null) {
            listener.onError(IAP_TYPE, productId, "no pay service");
            return;
        }
        service.buy(productId, new StringCallback() {
            @Override
            public void onEvent(String orderId) {
                listener.onSuccess(IAP_TYPE, productId);
            }

            @Override
            public void onEventWithParams(String orderId, String message) {
                listener.onError(IAP_TYPE, productId, message);
            }
        });
    }
}
