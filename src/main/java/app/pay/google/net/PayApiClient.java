/*
 * Sends the payment requests and adapts Retrofit callbacks to LoginCallback. Each request builds a
 * body bean, serialises it with JsonUtil and encodes it through AppRequestManager. It then
 * enqueues the PayApi call with fields from the shared RequestHeader plus the current app version
 * name. A transport failure gives onLoginFailed(-1, message). In every method but
 * fetchGoogleRights, an empty encoded body gives onLoginFailed(-110) before any network call. Any
 * HTTP reply goes to onLoginSuccess, carrying decoded data, the code for verifyGooglePurchase, or
 * null. Callers must treat a null success payload as failure.
 */
package app.pay.google.net;

import android.text.TextUtils;

import com.model.base.BaseApp;
import com.model.base.bean.RequestHeader;
import com.model.base.bean.ResponseComBody;
import com.model.pay.net.PayReqeustCreateBody;
import com.model.pay.net.PayReqeustLoginBody;
import com.model.pay.net.PayReqeustVGoogleBody;
import com.model.pay.net.PayRequestFailReportBody;
import com.model.pay.net.PayRequestRelenishBody;

import app.plugin.listener.LoginCallback;
import app.request.AppRequestManager;
import app.plugin.util.AccountUtil;
import app.plugin.util.AppIdProvider;
import app.plugin.util.AppVersionUtil;
import app.plugin.util.ChannelUtil;
import app.plugin.util.JsonUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayApiClient {
    /**
     * Created on the first getInstance; the second null check inside the lock stops two racing
     * first calls from each building one.
     */
    public static PayApiClient instance;

    public static PayApiClient getInstance() {
        if (instance == null) {
            synchronized (PayApiClient.class) {
                if (instance == null) {
                    instance = new PayApiClient();
                }
            }
        }
        return instance;
    }

    public PayApi api;

    /**
     * Builds the Retrofit proxy from AppRequestManager's Retrofit instance on first use and reuses
     * it afterwards.
     */
    public PayApi getApi() {
        if (api == null) {
            api = AppRequestManager.getInstance().getRetrofit().create(PayApi.class);
        }
        return api;
    }

    /**
     * Encoding for every request except login, which uses encodeLoginBody; request methods treat
     * an empty result as an encoding failure.
     */
    public final String encodeBody(String json) {
        return AppRequestManager.getInstance().encodeRequest(json);
    }

    public final String encodeLoginBody(String json) {
        return AppRequestManager.getInstance().encodeParam(json);
    }

    /**
     * Sends an encoded "{}" without checking the encoding result, so this method has no -110 path.
     */
    public void fetchGoogleRights(RequestHeader commonHeader, final LoginCallback callback) {
        String body = encodeBody("{}");

        // The appver header is read from AppVersionUtil on each call rather than taken from
        // commonHeader.
        getApi().fetchGoogleRights(commonHeader.appid, commonHeader.chnl, commonHeader.token, commonHeader.lang, commonHeader.apps_id, commonHeader.platform, commonHeader.ver, commonHeader.newencrypt, AppVersionUtil.getInstance().getVersionName(BaseApp.app()), body)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) {
                            callback.onLoginFailed(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A non-2xx reply does not reach onLoginFailed: the callback gets
                        // onLoginSuccess(null), the same as a 2xx reply whose decoding yields
                        // nothing.
                        if (response.isSuccessful()) {
                            ResponseComBody comBody = AppRequestManager.getInstance().decodeResponse(response);
                            if (callback != null) {
                                callback.onLoginSuccess(comBody != null ? comBody.data : null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the store product id as out_goods_id; the decoded data is the reply that
     * GooglePayOrderManager.requestOrder parses for order_id.
     */
    public void createOrder(RequestHeader commonHeader, String outGoodsId, final LoginCallback callback) {
        PayReqeustCreateBody body = new PayReqeustCreateBody();
        body.out_goods_id = outGoodsId;
        String json = JsonUtil.toJson(body);
        String encodeBody = encodeBody(json);
        // Reports -110 and stops before any network call when encoding produced nothing; the other
        // body-carrying methods follow the same check.
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onLoginFailed(-110, "encodeBody is null");
            }
            return;
        }

        getApi().createOrder(commonHeader.appid, commonHeader.chnl, commonHeader.token, commonHeader.lang, commonHeader.apps_id, commonHeader.platform, commonHeader.ver, commonHeader.newencrypt, AppVersionUtil.getInstance().getVersionName(BaseApp.app()), encodeBody)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) {
                            callback.onLoginFailed(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            ResponseComBody comBody = AppRequestManager.getInstance().decodeResponse(response);
                            if (callback != null) {
                                callback.onLoginSuccess(comBody != null ? comBody.data : null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * Carries the order id with the error number and message; PayApiFacade calls it with a
     * callback that ignores both outcomes.
     */
    public void reportFailure(RequestHeader commonHeader, String orderId, int errorCode, String reason, final LoginCallback callback) {
        PayRequestFailReportBody body = new PayRequestFailReportBody();
        body.order_id = orderId;
        body.err_no = errorCode;
        body.err_msg = reason;
        String json = JsonUtil.toJson(body);

        String encodeBody = encodeBody(json);
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onLoginFailed(-110, "encodeBody is null");
            }
            return;
        }

        getApi().reportFailure(commonHeader.appid, commonHeader.chnl, commonHeader.token, commonHeader.lang, commonHeader.apps_id, commonHeader.platform, commonHeader.ver, commonHeader.newencrypt, AppVersionUtil.getInstance().getVersionName(BaseApp.app()), encodeBody)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) {
                            callback.onLoginFailed(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            ResponseComBody comBody = AppRequestManager.getInstance().decodeResponse(response);
                            if (callback != null) {
                                callback.onLoginSuccess(comBody != null ? comBody.data : null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * Builds the payload from the device id, used for both device_id and openid, plus app id and
     * channel read via the application context. No token is read from commonHeader, though
     * commonHeader must still be non-null.
     */
    public void login(RequestHeader commonHeader, final LoginCallback callback) {
        PayReqeustLoginBody body = new PayReqeustLoginBody();
        body.device_id = AccountUtil.getDeviceId();
        body.openid = body.device_id;
        body.appid = AppIdProvider.getInstance().getAppId(BaseApp.app());
        body.chnl = ChannelUtil.getInstance().getChannel(BaseApp.app());

        String json = JsonUtil.toJson(body);
        // Only login goes through encodeLoginBody, and its result travels in the query string
        // rather than the body.
        String encodeBody = encodeLoginBody(json);
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onLoginFailed(-110, "encodeBody is null");
            }
            return;
        }

        // newencrypt is a fixed 1 here, while the other calls forward commonHeader.newencrypt.
        getApi().login(commonHeader.appid, commonHeader.chnl, commonHeader.lang, commonHeader.ver, 1, AppVersionUtil.getInstance().getVersionName(BaseApp.app()), encodeBody)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) {
                            callback.onLoginFailed(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            ResponseComBody comBody = AppRequestManager.getInstance().decodeResponse(response);
                            if (callback != null) {
                                callback.onLoginSuccess(comBody != null ? comBody.data : null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * The goods list is wrapped in one body and sent as given, with no local check for null or
     * empty.
     */
    public void replenishGoods(RequestHeader commonHeader, ArrayList<PayRequestRelenishBody.Goods> goodsList, final LoginCallback callback) {
        PayRequestRelenishBody body = new PayRequestRelenishBody();
        body.goods_list = goodsList;
        String json = JsonUtil.toJson(body);

        String encodeBody = encodeBody(json);
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onLoginFailed(-110, "encodeBody is null");
            }
            return;
        }

        getApi().replenishGoods(commonHeader.appid, commonHeader.chnl, commonHeader.token, commonHeader.lang, commonHeader.apps_id, commonHeader.platform, commonHeader.ver, commonHeader.newencrypt, AppVersionUtil.getInstance().getVersionName(BaseApp.app()), encodeBody)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) {
                            callback.onLoginFailed(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            ResponseComBody comBody = AppRequestManager.getInstance().decodeResponse(response);
                            if (callback != null) {
                                callback.onLoginSuccess(comBody != null ? comBody.data : null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(null);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the order id with the Play purchase token for server-side checking.
     */
    public void verifyGooglePurchase(RequestHeader commonHeader, String orderId, String token, final LoginCallback callback) {
        PayReqeustVGoogleBody body = new PayReqeustVGoogleBody();
        body.order_id = orderId;
        body.token = token;
        String json = JsonUtil.toJson(body);

        String encodeBody = encodeBody(json);
        if (TextUtils.isEmpty(encodeBody)) {
            if (callback != null) {
                callback.onLoginFailed(-110, "encodeBody is null");
            }
            return;
        }

        getApi().verifyGooglePurchase(commonHeader.appid, commonHeader.chnl, commonHeader.token, commonHeader.lang, commonHeader.apps_id, commonHeader.platform, commonHeader.ver, commonHeader.newencrypt, AppVersionUtil.getInstance().getVersionName(BaseApp.app()), encodeBody)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (callback != null) {
                            callback.onLoginFailed(-1, t.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Null still means an HTTP error or an empty decode, so a listener must
                        // tell that apart from a returned code.
                        if (response.isSuccessful()) {
                            ResponseComBody comBody = AppRequestManager.getInstance().decodeResponse(response);
                            if (callback != null) {
                                // Passes the response code rather than data.
                                callback.onLoginSuccess(comBody != null ? comBody.code : null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onLoginSuccess(null);
                            }
                        }
                    }
                });
    }
}
