/*
 * Empty abstract banner ad type under the shared ad module base.
 */
package app.ad.module;

public abstract class BaseBannerAd extends AdModuleBase{
}
