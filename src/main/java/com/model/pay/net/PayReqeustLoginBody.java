/*
 * Plain data holder of four public string fields, with no methods.
 */
package com.model.pay.net;

/**
 * appLogin request.
 */
public class PayReqeustLoginBody {
    public String device_id;
    public String openid;
    public String appid;
    public String chnl;
}
