package com.app.newziyou.bean;

/**
 * The create state of one picture.
 */
public class CreateInfo {
    public int hadDrawId;
}
