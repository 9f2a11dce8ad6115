package com.model.base.bean;

/**
 * The body of every pay-server POST: the encoded request.
 */
public class RequestComBody {
    public String encode_data;
}
