package com.model.base.bean;

/**
 * The pay server's login answer.
 */
public class LoginBean {
    public String token;
}
