/*
 * Interstitial contract: init with a Context, load with a reason, then show at a placement, which
 * returns a boolean.
 */
package app.ad.module;

import android.content.Context;

public abstract class BaseInterstitialAd extends AdModuleBase {

    public abstract void init(Context context);

    public abstract void loadAd(String reason);

    public abstract boolean show(String placement);
}
