package app.plugin.listener;

/**
 * 广告展示回调接口
 */
public interface AdImpressionCallback {

    /**
     * 当广告展示触发时调用
     *
     * @param format         广告格式
     * @param placementName  广告名称
     * @param precisionType  收益精度类型
     * @param adzCode        广告位ID或代码
     */
    void onImpression(String format, String placementName, int precisionType, String adzCode);
}
