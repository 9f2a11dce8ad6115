package com.model.base.bean;

/**
 * The common header of every pay-server request.
 */
public class RequestHeader {
    public String appid;
    public String chnl;
    public String token;
    public String lang;
    public String ver;
    public String apps_id;
    public String platform;
    public String aesIV;
    public String aesKey;
    public int newencrypt;
}
