/*
 * Plain data holder with one public string field and no methods.
 */
package com.model.pay.net;

/**
 * order/create request.
 */
public class PayReqeustCreateBody {
    public String out_goods_id;
}
