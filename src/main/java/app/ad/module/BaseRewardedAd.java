/*
 * Rewarded ad contract with init and reason-tagged loadAd, plus a public ProgressCallback field
 * named rewardCallback.
 */
package app.ad.module;

import android.content.Context;

import app.plugin.callback.ProgressCallback;

public abstract class BaseRewardedAd extends AdModuleBase {
    public ProgressCallback rewardCallback;

    public abstract void init(Context context);

    public abstract void loadAd(String reason);
}
