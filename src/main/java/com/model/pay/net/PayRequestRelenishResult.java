package com.model.pay.net;

/**
 * One entry of the order/replenishmentGoogle answer.
 */
public class PayRequestRelenishResult {
    public boolean result;
    public String out_goods_id;
    public String order_id;
}
