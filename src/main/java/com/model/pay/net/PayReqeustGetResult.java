package com.model.pay.net;

import java.util.List;

/**
 * right/getGoogle answer: the subscription state and the one-time products owned.
 */
public class PayReqeustGetResult {
    public SubscriptionInfo subscriptionInfo;
    public List<OneTimesInfo> oneTimesInfo;

    public static class SubscriptionInfo {
        public String out_goods_id;
        public int state;
        public String end_time;
    }

    public static class OneTimesInfo {
        public String out_goods_id;
    }
}
