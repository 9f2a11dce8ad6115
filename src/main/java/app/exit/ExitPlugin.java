/*
 * When the host attaches this plugin to an activity, it looks up an EventReporter through the
 * ServiceManager, reports an exit with the application context and a main-looper Handler, then
 * tells the exit listener its order. Every other lifecycle callback is empty, and @AutoService
 * registers the class as a PluginLifecycle provider for service loading.
 */
package app.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.auto.service.AutoService;

@AutoService(app.plugin.PluginLifecycle.class)
public class ExitPlugin implements app.plugin.PluginLifecycle {

    /**
     * Null unless setExitListener ran before attach; while null, attach only reports the exit.
     */
    public app.plugin.listener.PluginExitListener exitListener;
    @Override
    public void setExitListener(@Nullable app.plugin.listener.PluginExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void attach(Activity activity, Handler handler) {
        app.plugin.service.EventReporter reporter = app.plugin.ServiceManager.
                getInstance().getService(app.plugin.service.EventReporter.class);
        if (reporter != null) {
            reporter.reportExit(activity.getApplicationContext(), new Handler(Looper.getMainLooper()));
        }
        if (exitListener != null) {
            // Passes 500, the value getOrder returns.
            exitListener.onPluginExit(getOrder());
        }
    }

    @Override
    public int getOrder() {
        return 500;
    }
}
