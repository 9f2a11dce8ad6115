package ads.admob.config;

import com.model.base.constant.AdFormat;

public class AdDefaults {
    // default ad switch
    public static String defaultEnabled = "0";
    // should enable reward ad by default
    public static String videoEnabled = "1";
    // should enable interstitial ad by default
    public static String interEnabled = "1";
    // should enable banner ad by default
    public static String bannerEnabled = "1";
    // should enable open ad by default
    public static String openEnabled = "1";

    /**
     * Returns the string default for a format's toggle, where "1" means enabled. Formats not
     * listed fall back to the master default "0".
     */
    public static String getToggleFor(AdFormat format) {
        switch (format) {
            case BANNER:
                return bannerEnabled;
            case INTER:
                return interEnabled;
            case VIDEO:
                return videoEnabled;
            case OPEN:
                return openEnabled;
            default:
                return defaultEnabled;
        }
    }
}
