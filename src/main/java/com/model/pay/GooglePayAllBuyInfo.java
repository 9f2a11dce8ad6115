package com.model.pay;

import java.util.ArrayList;

/**
 * Every local purchase record. buyStatues: 10 created, 19 server order created, 21 failed or closed,
 * 22 cancelled, 29 paid and verified.
 */
public class GooglePayAllBuyInfo {
    public ArrayList<BuyInfo> allBuyInfoList;

    /**
     * One record per purchase; buyStatues holds one of the codes listed above.
     */
    public static class BuyInfo {
        public String productId;
        public String orderId;
        public String expiresDate;
        public String subPeriod;
        public int type;
        public int buyStatues;
        public int subStatues;
        public boolean isConsume;
    }
}
