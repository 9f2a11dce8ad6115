package com.model.base.constant;

/**
 * The ad formats the providers serve.
 */
public enum AdFormat {
    BANNER, INTER, OPEN, VIDEO
}
