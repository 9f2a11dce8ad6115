/*
 * Empty abstract ad manager type under the shared ad module base.
 */
package app.ad.module;

public abstract class BaseAdManager extends AdModuleBase {
}
