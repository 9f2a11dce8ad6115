/*
 * Holds the shared request state: the base URL, a RequestHeader carrying app id, channel,
 * language, version, AES key and IV and the login token, and a lazily built Retrofit client. login
 * fills the header and asks the ApiService provider to log in. On success it stores the returned
 * token through updateHeader, which notifies every registered HeaderListener. Outgoing payloads
 * are URL-encoded and then passed through ParamEncoder. Responses are JSON-parsed and their data
 * field is AES-decrypted with the header's key and IV, so decodeResponse needs a header to be set
 * first.
 */
package app.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.model.base.BaseApp;
import com.model.base.bean.LoginBean;
import com.model.base.bean.RequestComBody;
import com.model.base.bean.RequestHeader;
import com.model.base.bean.ResponseComBody;

import app.plugin.ServiceManager;
import app.plugin.listener.LoginCallback;
import app.plugin.service.ApiService;
import app.plugin.callback.ResultCallback;
import app.plugin.util.AesDecryptor;
import app.plugin.util.AppIdProvider;
import app.plugin.util.JsonUtil;
import app.plugin.util.LanguageUtil;
import app.plugin.util.Logger;
import app.plugin.util.ParamEncoder;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

// 公共请求控制器，单例模式
public class AppRequestManager {
    public static String TAG = "AppComRequest"; // 日志TAG
    public String baseUrl; // 基础URL
    /**
     * Listeners waiting for the header. They stay registered after being notified, so each later
     * updateHeader call notifies them again.
     */
    public ArrayList<HeaderListener> listeners = new ArrayList<>();
    public volatile static AppRequestManager instance; // 单例实例
    public RequestHeader header; // 请求头
    public Retrofit retrofit; // Retrofit对象

    // 读取基础URL
    public static String getBaseUrl(AppRequestManager manager) {
        return manager.baseUrl;
    }

    // 读取请求头
    public static RequestHeader getHeader(AppRequestManager manager) {
        return manager.header;
    }

    // 获取单例实例
    public static AppRequestManager getInstance() {
        if (instance == null) {
            synchronized (AppRequestManager.class) {
                if (instance == null) {
                    instance = new AppRequestManager();
                }
            }
        }
        return instance;
    }

    // 长日志分段打印
    public void logLong(String tag, String content) {
        if (!Logger.enabled) {
            return;
        }

        if (tag == null || tag.length() == 0
                || content == null || content.length() == 0) return;
        // Content is cut into 3072-character pieces, so a 7000-character body prints as 3072, 3072
        // and a final 856.
        long logLimitSize = 3 * 1024;
        if (content.length() <= logLimitSize) {
            Logger.d(tag, content);
            return;
        }
        while (content.length() > logLimitSize) {
            Logger.d(tag, content.substring(0, (int) logLimitSize));
            content = content.substring((int) logLimitSize);
        }
        Logger.d(tag, content);
    }

    // 解码响应数据
    public ResponseComBody decodeResponse(Response<String> body) {
        String requestStr = body.body(); // 获取返回数据
        try {
            ResponseComBody decodeBody = JsonUtil.fromJson(requestStr, ResponseComBody.class);
            // Only a non-empty data field is decrypted. If parsing yields null, header is null or
            // decryption fails, the exception is caught and null is returned.
            if (!TextUtils.isEmpty(decodeBody.data)) {
                //解密
                String decodeJson = AesDecryptor.decrypt(decodeBody.data, header.aesKey, header.aesIV);
                Logger.log(TAG, "decodeJson:" + decodeJson);
                decodeBody.data = decodeJson;
            }
            return decodeBody;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 编码请求数据
    public String encodeRequest(String data) {
        String encodeData;
        try {
            // The raw string is URL-encoded as UTF-8 before ParamEncoder runs, and the result is
            // sent as the encode_data field of a JSON object. Any failure returns null.
            encodeData = ParamEncoder.encode(URLEncoder.encode(data, "UTF-8"));
            RequestComBody requestComBody = new RequestComBody();
            requestComBody.encode_data = encodeData;
            return JsonUtil.toJson(requestComBody);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 编码参数
    public String encodeParam(String param) {
        try {
            return ParamEncoder.encode(URLEncoder.encode(param, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 获取Retrofit对象
    public Retrofit getRetrofit() {
        // The client is built on first use with whatever baseUrl holds at that moment.
        // buildRetrofit does nothing once retrofit exists, so later baseUrl changes do not reach
        // the client.
        if (retrofit == null) {
            buildRetrofit(this.baseUrl);
        }
        return retrofit;
    }

    // 更新请求头
    public void updateHeader(String baseUrl, String token, RequestHeader header) {
        // The passed header object is kept and its token is overwritten in place. Every non-null
        // queued listener then receives that same object.
        this.header = header;
        this.header.token = token;
        this.baseUrl = baseUrl;
        for (HeaderListener item : listeners) {
            if (null != item) {
                item.onHeaderReady(baseUrl, this.header);
            }
        }
    }

    // 构建Retrofit对象
    public final void buildRetrofit(String baseUrl) {
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Body-level logging is added only when Logger is enabled. Each logged line is
            // URL-decoded so encoded payloads print readably, and long lines are split by logLong.
            if (Logger.enabled) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // 设置日志内容
                        try {
                            String decodeJson = URLDecoder.decode(message, "utf-8");
                            logLong(TAG, decodeJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // 日志输出等级
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                // 设置拦截器
                builder.addInterceptor(logging);
            }
            // Scalars is registered before Gson, and Retrofit uses the first factory that accepts
            // a type. String bodies therefore pass through as plain text, while other types go to
            // Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From Android M on, the active network counts only if it has a Wi-Fi, cellular,
            // Ethernet or VPN transport. Older versions rely on NetworkInfo being connected.
            // Missing capabilities or any exception give false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities netCap = cm.getNetworkCapabilities(network);
                if (netCap != null){
                    return netCap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            netCap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            netCap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            netCap.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                }
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public void login(String baseUrl, String version, String chnl, String aesIV, String aesKey, ResultCallback<LoginBean> callback) {
        this.baseUrl = baseUrl;
        // A new RequestHeader replaces the previous object before the request. baseUrl and header
        // are set even when no ApiService is found.
        header = new RequestHeader();
        header.appid = AppIdProvider.getInstance().getAppId(BaseApp.app());
        header.chnl = chnl;
        header.lang = LanguageUtil.getLanguage();
        header.ver = version;
        header.aesIV = aesIV;
        header.aesKey = aesKey;
        header.newencrypt = 1;
        ApiService apiService = ServiceManager.getInstance().getService(ApiService.class);
        // Without an ApiService provider the method returns without ever calling callback.
        if (null == apiService) {
            return;
        }
        apiService.login(header, new LoginCallback() {
            @Override
            public void onLoginFailed(int code, String msg) {
                if (null != callback) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onLoginSuccess(String token) {
                // The success string is LoginBean JSON. An empty string, a parse exception or a
                // failure callback all deliver null to callback. A parsed bean first updates the
                // header token and notifies listeners, and only then does callback receive the
                // bean.
                if (!TextUtils.isEmpty(token)) {
                    try {
                        LoginBean loginBean = JsonUtil.getGson().fromJson(token, LoginBean.class);
                        if (null != loginBean) {
                            updateHeader(getBaseUrl(AppRequestManager.this), loginBean.token, getHeader(AppRequestManager.this));
                        }
                        if (null != callback) {
                            callback.onResult(loginBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != callback) {
                            callback.onResult(null);
                        }
                    }

                } else {
                    if (null != callback) {
                        callback.onResult(null);
                    }
                }
            }
        });
    }

    // 添加监听器
    public void addListener(HeaderListener listener) {
        // Once login has set header and baseUrl, the listener is called at once and not stored,
        // even if the token has not arrived yet. Before that, the listener is queued once and
        // duplicates are ignored.
        if (null != header && !TextUtils.isEmpty(baseUrl)) {
            listener.onHeaderReady(baseUrl, header);
        } else {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    // 请求头监听器接口
    public interface HeaderListener {
        // 请求头准备就绪
        void onHeaderReady(String baseUrl, RequestHeader header);
    }
}
