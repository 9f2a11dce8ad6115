package app.sdk.listener;

/**
 * Answer of one purchase started through PayManager.
 */
public interface PurchaseListener {

    /**
     * The answers to PayManager.purchase arrive on the main thread.
     */
    void onSuccess(String iapType, String productId);

    void onError(String iapType, String productId, String message);

    void onStatus(String iapType, String productId, int status, String message);
}
