package app.ad.module;

import app.plugin.callback.ProgressCallback;

public abstract class BaseRewardedAd extends AdModuleBase {
    /**
     * Public and never assigned here; callers or subclasses must set it.
     */
    public ProgressCallback sdkHelper;
}
