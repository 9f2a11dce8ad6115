/*
 * Retrofit description of the payment server's endpoints, made into a working client by
 * PayApiClient.getApi. Each method returns the response body as a raw String and leaves decoding
 * to the caller. Every request declares a JSON content type. The POST endpoints share one header
 * set, including the session token, and carry an already-encoded body string. login is a GET that
 * sends no token and puts its encoded payload in the encode_data query parameter. The paths start
 * with a slash, so Retrofit resolves them from the base URL's host root rather than any base path.
 */
package app.pay.google.net;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi {
    /**
     * Sends no token, apps-id or platform header; PayApiClient passes newencrypt as a fixed 1 here
     * instead of the header's value.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @GET("/api/Usercustom/appLogin")
    public Call<String> login(@Header("appid") String appId, @Header("chnl") String chnl, @Header("lang") String lang, @Header("ver") String ver, @Header("newencrypt") int newEncrypt, @Header("appver") String appver, @Query("encode_data") String body);

    /**
     * PayApiClient sends this one an encoded empty JSON object as its body.
     */
    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/api/ecom/right/getGoogle")
    public Call<String> fetchGoogleRights(@Header("appid") String appId, @Header("chnl") String chnl, @Header("token") String token, @Header("lang") String lang, @Header("apps-id") String appsId, @Header("platform") String platform, @Header("ver") String ver, @Header("newencrypt") int newEncrypt, @Header("appver") String appver, @Body String body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/api/ecom/order/create")
    public Call<String> createOrder(@Header("appid") String appId, @Header("chnl") String chnl, @Header("token") String token, @Header("lang") String lang, @Header("apps-id") String appsId, @Header("platform") String platform, @Header("ver") String ver, @Header("newencrypt") int newEncrypt, @Header("appver") String appver, @Body String body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/api/ecom/order/failReport")
    public Call<String> reportFailure(@Header("appid") String appId, @Header("chnl") String chnl, @Header("token") String token, @Header("lang") String lang, @Header("apps-id") String appsId, @Header("platform") String platform, @Header("ver") String ver, @Header("newencrypt") int newEncrypt, @Header("appver") String appver, @Body String body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/api/ecom/order/verifyGoogle")
    public Call<String> verifyGooglePurchase(@Header("appid") String appId, @Header("chnl") String chnl, @Header("token") String token, @Header("lang") String lang, @Header("apps-id") String appsId, @Header("platform") String platform, @Header("ver") String ver, @Header("newencrypt") int newEncrypt, @Header("appver") String appver, @Body String body);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/api/ecom/order/replenishmentGoogle")
    public Call<String> replenishGoods(@Header("appid") String appId, @Header("chnl") String chnl, @Header("token") String token, @Header("lang") String lang, @Header("apps-id") String appsId, @Header("platform") String platform, @Header("ver") String ver, @Header("newencrypt") int newEncrypt, @Header("appver") String appver, @Body String body);
}
