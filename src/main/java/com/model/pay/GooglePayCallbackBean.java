package com.model.pay;

import app.pay.google.GooglePayHelper;

/**
 * A purchase in flight: its product, server order and the callback to answer.
 */
public class GooglePayCallbackBean {
    public String productId;
    public String orderId;
    public GooglePayHelper.PayCallback callback;

    public GooglePayCallbackBean(String productId, String orderId, GooglePayHelper.PayCallback callback) {
        this.productId = productId;
        this.orderId = orderId;
        this.callback = callback;
    }
}
