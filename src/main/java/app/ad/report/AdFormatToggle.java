/*
 * Answers ad on/off questions by asking the registered AdProvider service, and treats a missing
 * provider as disabled.
 */
package app.ad.report;

import com.model.base.constant.AdFormat;

import app.plugin.ServiceManager;
import app.plugin.service.AdProvider;

public class AdFormatToggle {
    // 广告的开关控制
    public static boolean isAdShowable(AdFormat format){
        AdProvider provider = ServiceManager.getInstance().getService(AdProvider.class);
        if (provider != null) {
            return provider.isFormatEnabled(format);
        }
        // With no provider every format reads as off, just as isAdAllowed reads as false.
        return false;
    }

    public static boolean isEnabled(AdFormat format) {
        return isAdShowable(format);
    }

    public static boolean isAdAllowed(){
        AdProvider provider = ServiceManager.getInstance().getService(AdProvider.class);
        if (provider != null) {
            return provider.isAdEnabled();
        }
        return false;
    }
}
