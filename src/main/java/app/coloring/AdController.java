/*
 * Forwards ad calls to the AdManager singleton and, after each shown ad, may post a prompt event
 * through EventBus so another part of the app can react.
 */
package app.coloring;

import com.model.base.BaseApp;

import app.coloring.model.MessageEvent;
import app.coloring.base.state.PendingAction;
import app.coloring.helper.FeatureFlags;
import app.sdk.ads.AdManager;

import org.greenrobot.eventbus.EventBus;

public class AdController {

    public static AdController instance;

    public static AdController getInstance() {
        if (instance == null) {
            synchronized (AdController.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first pending type is recorded: once PendingAction.value is set, later calls do
     * nothing until something else clears it. Nothing is posted either once the store reports the
     * prompt as shown or the feature flag is off. Subscribers learn of the new value from the
     * posted MessageEvent.
     */
    public final void trackEvent(int type) {
        if (!FreeColorStore.getInstance().isNoAdsShowed() && PendingAction.value == null && FeatureFlags.isNoAdsPromptEnabled()) {
            PendingAction.value = type;
            EventBus.getDefault().post(new MessageEvent());
        }
    }

    public void showAds(String source) {
        AdManager.getInstance().showAds(BaseApp.getActivity(), source);
        // Runs after the ad request, so type 1 is stored only if no earlier action is pending.
        trackEvent(1);
    }

    public void disableAds() {
        AdManager.getInstance().setAdsEnabled(false);
    }

    public void enableAds() {
        AdManager.getInstance().removeAds();
    }

}
