package app.sdk.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collection;

import app.plugin.ServiceManager;
import app.plugin.listener.StringCallback;
import app.plugin.service.ApiService;
import app.sdk.listener.PurchaseListener;

/**
 * Starts purchases through the pay service (ApiService) and turns its answer into
 * PurchaseListener calls, on the main thread.
 */
public class PayManager {

    public static final String IAP_TYPE = "google";

    public static PayManager instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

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
            // Without a pay service the error is reported at once on the calling thread, not
            // posted to the main thread.
            listener.onError(IAP_TYPE, productId, "no pay service");
            return;
        }
        service.buy(productId, new StringCallback() {
            @Override
            public void onEvent(String orderId) {
                // Posted so that listeners can touch views. The orderId is not passed on.
                mainHandler.post(() -> listener.onSuccess(IAP_TYPE, productId));
            }

            @Override
            public void onEventWithParams(String orderId, String message) {
                mainHandler.post(() -> listener.onError(IAP_TYPE, productId, message));
            }
        });
    }

    /**
     * Reports, through onSuccess, each product the pay service holds as paid: paid orders not yet
     * delivered ("orderId:productId,..."), which are then marked delivered, and restored
     * purchases among productIds.
     */
    public void restore(Collection<String> productIds, PurchaseListener listener) {
        ApiService service = ServiceManager.getInstance().getService(ApiService.class);
        if (service == null) {
            // Without a pay service, restore reports nothing, not even an error.
            return;
        }
        String unfinished = service.getUnfinishedOrderId();
        if (!TextUtils.isEmpty(unfinished)) {
            for (String order : unfinished.split(",")) {
                // Takes the text after the last colon, e.g. "A1:gems_100" gives "gems_100". An
                // entry without a colon is used whole.
                String productId = order.substring(order.lastIndexOf(':') + 1);
                listener.onSuccess(IAP_TYPE, productId);
                // Marked delivered only after the listener returns, so a throw in onSuccess skips
                // the marking.
                service.onBuySuccessFromUser(productId);
            }
        }
        // These onSuccess calls run on the caller's thread. A product is reported twice if it is
        // also among the unfinished orders.
        for (String productId : productIds) {
            if (service.restoreProduct(productId) != null) {
                listener.onSuccess(IAP_TYPE, productId);
            }
        }
    }
}
