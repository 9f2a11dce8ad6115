package com.model.base.bean;

/**
 * Every pay-server answer: code ("200" = done) and data, AES-encrypted JSON.
 */
public class ResponseComBody {
    /**
     * A string, so compare it with "200", not the number.
     */
    public String code;
    public String data;
}
