/*
 * Plain data holder with one public string field and no methods.
 */
package com.model.pay.net;

/**
 * order/create answer.
 */
public class PayRequestCreateResult {
    public String order_id;
}
