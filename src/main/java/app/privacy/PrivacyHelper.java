/*
 * Opens the privacy-policy and terms-of-service pages through a VIEW intent. Each URL comes from
 * ConfigManager first and from an asset config value second. If both are empty nothing opens.
 */
package app.privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.module.privacy.view.MyPrivacyWebActivity;

import app.plugin.util.AssetUtil;
import app.plugin.util.ConfigManager;
import app.plugin.util.Logger;

public class PrivacyHelper {
    /**
     * An empty or null url only logs a warning; otherwise the trimmed url is sent as an
     * ACTION_VIEW intent.
     */
    public void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.warn("PrivacyHelper", "open browser but url is null");
            return;
        }
        // Any exception from parsing or from starting the activity is printed and dropped, so the
        // caller gets no failure signal.
        try {
            url = url.trim();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void openPrivacyPolicy(Activity activity) {
        Intent intent = new Intent(activity, MyPrivacyWebActivity.class);
        intent.putExtra("jumpPageName", "privacyPage");
        // 这里读取配置文件
        String url = ConfigManager.getConfigParam(activity, "PrivacyPolicyUrl", "");
        Logger.debug("getConfigParams PrivacyPolicyUrl " + url);
        String fallbackUrl = AssetUtil.readConfigValue(activity, "PrivacyPolicyUrl", "");
        // The ConfigManager value wins. For example, an empty ConfigManager value and a set asset
        // value opens the asset url.
        url = url.isEmpty() ? fallbackUrl : url;
        if (url.isEmpty()) {
            return;
        }
        this.openUrl(activity, url);
    }

    public void openTermsOfService(Activity activity) {
        // 这里读取配置文件
        String url = ConfigManager.getConfigParam(activity, "TermsServiceUrl", "");
        Logger.debug("getConfigParams TermsServiceUrl " + url);
        String fallbackUrl = AssetUtil.readConfigValue(activity, "TermsServiceUrl", "");
        url = url.isEmpty() ? fallbackUrl : url;
        if (url.isEmpty()) {
            return;
        }
        this.openUrl(activity, url);
    }
}
