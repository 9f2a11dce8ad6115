/*
 * Starts the in-app update check when the host calls detach, and forwards activity results and
 * resume events to the LorvaRioManager it created. Before the first detach, updateManager is null
 * and those forwards are skipped.
 */
package app.lorvario;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.auto.service.AutoService;
import com.model.base.BaseApp;

import app.plugin.ActivityListener;

@AutoService(ActivityListener.class)
public class LorvaRioPlugin implements ActivityListener {

    public LorvaRioManager updateManager;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (updateManager != null){
            updateManager.onActivityResult(reqCode, resultCode, data);
        }
    }

    @Override
    public void attach(Activity activity, Handler handler) {

    }

    @Override
    public void detach(Activity activity, Handler handler) {
        // A new manager is built on each detach, and it replaces the earlier one as the target of
        // later forwards.
        updateManager = new LorvaRioManager();
        updateManager.checkForUpdate(activity);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (updateManager != null){
            // Uses the activity from BaseApp.getActivity() rather than the one passed to detach.
            updateManager.resumeUpdateCheck(BaseApp.getActivity());
        }
    }
}
