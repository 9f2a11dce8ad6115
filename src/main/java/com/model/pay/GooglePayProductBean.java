package com.model.pay;

/**
 * One product of assets/product_info.json. type: 1 consumable in-app, 2 non-consumable in-app,
 * 3 subscription. code and quantity tie a product to a catalog album (ProductManager).
 */
public class GooglePayProductBean {
    public String productId;
    public int type;
    /**
     * Only meaningful for type 3, the subscription.
     */
    public String subPeriod;
    public int code;
    public int quantity;
}
