/*
 * Gates payment requests on a stored session and forwards them to PayApiClient. setHeader must run
 * first. Until it has stored a non-null header and a non-empty token, each request method fails at
 * once with onLoginFailed(-100, "header is null") and makes no network call. Once set, the stored
 * header is passed down as is. The token sent to the server is the one inside that header; the
 * separate token field only decides whether calls may proceed.
 */
package app.pay.google.net;

import android.text.TextUtils;

import com.model.base.bean.RequestHeader;
import com.model.pay.net.PayRequestRelenishBody;

import app.plugin.listener.LoginCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayApiFacade {
    public static PayApiFacade instance;
    public RequestHeader header;
    public String token;
    public Map<String, String> extraHeaders = new HashMap<>();

    public static PayApiFacade getInstance() {
        if (instance == null) {
            synchronized (PayApiFacade.class) {
                if (instance == null) {
                    instance = new PayApiFacade();
                }
            }
        }
        return instance;
    }

    public void setHeader(String token, RequestHeader commonHeader) {
        this.header = commonHeader;
        this.token = token;
    }

    /**
     * Returns false, and reports -100 when a listener is given, both for a missing header and for
     * an empty token.
     */
    public boolean isHeaderValid(LoginCallback listener) {
        if (header == null || TextUtils.isEmpty(token)) {
            if (listener != null) {
                listener.onLoginFailed(-100, "header is null");
            }
            return false;
        }
        return true;
    }

    public void createOrder(String skuId, LoginCallback listener) {
        if (isHeaderValid(listener)) {
            PayApiClient.getInstance().createOrder(header, skuId, listener);
        }
    }

    /**
     * Fire and forget: an invalid header drops the report without notice, and the server's reply
     * is ignored.
     */
    public void reportFailure(String orderId, int errorCode, String reason) {
        if (isHeaderValid(null)) {
            PayApiClient.getInstance().reportFailure(header, orderId, errorCode, reason, new LoginCallback() {
                @Override
                public void onLoginSuccess(String json) {

                }

                @Override
                public void onLoginFailed(int code, String msg) {

                }
            });
        }
    }

    /**
     * Wraps the listener so a null one is tolerated; success and failure are passed through
     * unchanged.
     */
    public void queryGoogleRights(final LoginCallback listener) {
        if (isHeaderValid(listener)) {
            PayApiClient.getInstance().fetchGoogleRights(header, new LoginCallback() {
                @Override
                public void onLoginSuccess(String json) {
                    if (listener != null) {
                        listener.onLoginSuccess(json);
                    }
                }

                @Override
                public void onLoginFailed(int code, String msg) {
                    if (listener != null) {
                        listener.onLoginFailed(code, msg);
                    }
                }
            });
        }
    }

    /**
     * The listener goes straight to PayApiClient, which checks it for null before each callback.
     */
    public void replenishGoods(ArrayList<PayRequestRelenishBody.Goods> goodsArrayList, LoginCallback listener) {
        if (isHeaderValid(listener)) {
            PayApiClient.getInstance().replenishGoods(header, goodsArrayList, listener);
        }
    }

    public void verifyGooglePurchase(String orderId, String purchaseToken, LoginCallback listener) {
        if (isHeaderValid(listener)) {
            PayApiClient.getInstance().verifyGooglePurchase(header, orderId, purchaseToken, listener);
        }
    }

}
