package app.coloring.helper;

import com.model.base.BaseApp;

import app.plugin.util.AssetUtil;
import app.plugin.util.ConfigManager;

/**
 * Switches read from the online parameters, each with its default.
 */
public class FeatureFlags {

    /**
     * Only the exact string "1" is on. The default goes in as "1" or "0", so a missing key yields
     * def, but any other stored value, such as "true", reads as off.
     */
    public static boolean flag(String key, boolean def) {
        return "1".equals(ConfigManager.getString(BaseApp.app(), key, def ? "1" : "0"));
    }

    public static boolean shouldPlayIconAnimation() {
        return flag("IconAnimation", true);
    }

    public static boolean shouldPlayLottie() {
        return flag("HomeLottie", true);
    }

    public static boolean shouldShowRemoveAds() {
        return flag("ShowRemoveAds", true);
    }

    public static boolean shouldShowCuteDrawingAd() {
        return flag("ShowCuteDrawingAd", true);
    }

    public static boolean shouldShowAnimeColorAd() {
        return flag("ShowAnimeColorAd", true);
    }

    public static boolean isRippleEnabled() {
        return flag("RippleEffect", true);
    }

    /**
     * ExtraEffect and NoAdsPrompt are the only flags that are off by default.
     */
    public static boolean isExtraEnabled() {
        return flag("ExtraEffect", false);
    }

    public static boolean isNoAdsPromptEnabled() {
        return flag("NoAdsPrompt", false);
    }

    public static boolean isPriceEnabled() {
        return flag("ShowPrice", true);
    }

    public static boolean isPriceAnimationEnabled() {
        return flag("PriceAnimation", true);
    }

    /**
     * The store address of this app, from the ShareUrl setting.
     */
    public static String getShareUrl() {
        // The online value wins. The bundled config is only the fallback, and the result is ""
        // when neither has a value.
        return ConfigManager.getString(BaseApp.app(), "ShareUrl",
                AssetUtil.readConfigValue(BaseApp.app(), "ShareUrl", ""));
    }
}
