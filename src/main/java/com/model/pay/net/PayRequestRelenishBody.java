package com.model.pay.net;

import java.util.ArrayList;

/**
 * order/replenishmentGoogle request: owned purchases the server should know.
 */
public class PayRequestRelenishBody {
    public ArrayList<Goods> goods_list;

    public static class Goods {
        public String out_goods_id;
        public String token;
    }
}
