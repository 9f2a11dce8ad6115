/*
 * Chooses the billing mode when the host calls detach. An asset config flag of "1" runs a
 * standalone GooglePayConsumer that only consumes outstanding in-app purchases; any other value,
 * or the default "0", initialises the ApiService found through ServiceManager. Both modes are
 * handed the same activity and handler.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.auto.service.AutoService;

import app.plugin.ActivityListener;
import app.plugin.ServiceManager;
import app.plugin.service.ApiService;
import app.plugin.util.AssetUtil;

@AutoService(ActivityListener.class)
public class GooglePayPlugin implements ActivityListener {

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

    }

    @Override
    public void attach(Activity activity, Handler handler) {

    }

    @Override
    public void detach(Activity activity, Handler handler) {
        String modeStr = AssetUtil.getConfig(activity, "isGooglePayConsumeMode", "0");
        if ("1".equals(modeStr)) {
            GooglePayConsumer consumer = new GooglePayConsumer();
            // The consumer is not stored, so nothing in this class refers to it after init.
            consumer.init(activity, handler);
        } else {
            ServiceManager.getInstance().getService(ApiService.class).init(activity, handler);
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Forwards to the ApiService in both modes, including consume mode, where detach never
        // initialised it.
        ServiceManager.getInstance().getService(ApiService.class).onResume();
    }
}
