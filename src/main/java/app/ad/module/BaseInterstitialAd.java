package app.ad.module;

/**
 * Abstract base for interstitial ad modules; adds nothing to AdModuleBase.
 */
public abstract class BaseInterstitialAd extends AdModuleBase {
}
