package app.plugin.listener;

/**
 * Callback for the result of the login request.
 */
public interface LoginCallback {
    /**
     * 登录成功
     *
     * @param token 登录返回的数据（LoginBean 的 JSON）
     */
    public void onLoginSuccess(String token);

    /**
     * 登录失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    public void onLoginFailed(int code, String msg);
}
