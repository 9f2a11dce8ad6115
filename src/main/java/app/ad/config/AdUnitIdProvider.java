/*
 * Looks up ad settings as strings from the adconfig.json asset and maps each ad format to the name
 * of its on/off switch key. Both unit-id lookups go straight through getConfigString, which passes
 * an empty default to the asset reader.
 */
package app.ad.config;

import com.model.base.BaseApp;
import com.model.base.constant.AdFormat;

import app.plugin.util.AssetUtil;
import app.plugin.util.Logger;

public class AdUnitIdProvider {

    /**
     * Reads with the application context from BaseApp and logs the key and its value before
     * returning it.
     */
    public static String getConfigString(String key){
        String val = AssetUtil.readJsonValue(BaseApp.app(), "adconfig.json", key, "");
        Logger.info("App-AD-Config", key + "  getConfigFileStringValue  " + val);
        return val;
    }

    public static String getDefaultUnitId(String key) {
        return getConfigString(key);
    }

    public static String getUnitId(String key) {
        return getConfigString(key);
    }

    public static String getToggleKey(AdFormat adFormat) {
        return getShowKey(adFormat);
    }

    public static String getShowKey(AdFormat adFormat) {
        String showKey;
        switch (adFormat) {
            case OPEN:
                // 开屏配置
                showKey = "isShowOpenAd";
                break;
            case INTER:
                // 插屏配置
                showKey = "isShowInterAd";
                break;
            case VIDEO:
                // 激励配置
                showKey = "isShowVideoAd";
                break;
            case BANNER:
                // Banner广告
                showKey = "isShowBannerAd";
                break;
            // Any format without its own case above shares the general isShowAd key.
            default:
                showKey = "isShowAd";
                break;
        }
        return showKey;
    }
}
