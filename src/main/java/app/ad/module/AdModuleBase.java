package app.ad.module;

/**
 * 广告模块基类
 */
public abstract class AdModuleBase {
}
