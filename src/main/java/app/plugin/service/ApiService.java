/*
 * Declares a purchase service: init with an activity and a Handler, login with a RequestHeader,
 * buy reporting through a StringCallback, and a subscription query. It also has string-returning
 * product and restore lookups by SKU, plus the id of an unfinished order.
 */
package app.plugin.service;

import android.app.Activity;
import android.os.Handler;

import com.model.base.bean.RequestHeader;

import app.plugin.listener.AdImpressionCallback;
import app.plugin.listener.LoginCallback;
import app.plugin.listener.StringCallback;

// 支付服务：登录、购买、恢复与商品信息
public interface ApiService {

    String restoreProduct(String sku);

    String getUnfinishedOrderId();

    void init(Activity activity, Handler handler);

    void onBuySuccessFromUser(String sku);

    String getProductInfo(String sku);

    void onResume();

    void buy(String sku, StringCallback callback);

    void querySubscriptionStatus(String sku, AdImpressionCallback callback);

    void login(RequestHeader header, LoginCallback callback);
}
