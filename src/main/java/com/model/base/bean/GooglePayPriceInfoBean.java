package com.model.base.bean;

/**
 * The price of one product as the store gave it: price is the amount, priceCountryApiType the
 * currency sign, priceCountryApiCode the currency code.
 */
public class GooglePayPriceInfoBean {
    public String sku;
    public String price;
    public String priceCountryApiType;
    public String priceCountryApiCode;
    public double priceNumber;
}
