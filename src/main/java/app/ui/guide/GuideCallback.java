/*
 * Callback handed to guide listeners and binders; onFinish ends the guide.
 */
package app.ui.guide;

public interface GuideCallback {

    /**
     * 结束引导
     */
    void onFinish();
}
