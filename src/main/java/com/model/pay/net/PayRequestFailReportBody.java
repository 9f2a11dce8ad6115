/*
 * Holds an order id, an integer error number and an error text.
 */
package com.model.pay.net;

/**
 * order/failReport request.
 */
public class PayRequestFailReportBody {
    public String order_id;
    public int err_no;
    public String err_msg;
}
