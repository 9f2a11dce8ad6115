/*
 * Each method opens a legal page from the given activity.
 */
package app.plugin.service;

import android.app.Activity;

// 隐私服务：打开隐私政策与服务条款
public interface PrivacyService {

    void showPrivacyPolicy(Activity activity);

    void showTermsOfService(Activity activity);
}
