package app.privacy.service;

import android.app.Activity;

import com.google.auto.service.AutoService;

import app.privacy.PrivacyHelper;
import app.plugin.service.PrivacyService;

/**
 * Exposes the privacy pages as a PrivacyService registered through AutoService, and delegates both
 * calls to one lazily created PrivacyHelper.
 */
@AutoService(PrivacyService.class)
public class PrivacyServiceImpl implements PrivacyService {

    public PrivacyHelper privacyHelper;
    @Override
    public void showPrivacyPolicy(Activity activity) {
        getPrivacyHelper().openPrivacyPolicy(activity);
    }

    @Override
    public void showTermsOfService(Activity activity) {
        getPrivacyHelper().openTermsOfService(activity);
    }

    /**
     * Created on the first call and reused afterwards; a helper already assigned to the public
     * field is used as is.
     */
    public PrivacyHelper getPrivacyHelper() {
        if (privacyHelper == null) {
            privacyHelper = new PrivacyHelper();
        }
        return privacyHelper;
    }
}
