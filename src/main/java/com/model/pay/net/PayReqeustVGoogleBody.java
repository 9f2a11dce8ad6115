/*
 * Plain data holder pairing order_id with token, with no methods.
 */
package com.model.pay.net;

/**
 * order/verifyGoogle request.
 */
public class PayReqeustVGoogleBody {
    public String order_id;
    public String token;
}
