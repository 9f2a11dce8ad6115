/*
 * Shows a non-cancelable progress dialog on a given activity and dismisses it later on the UI
 * thread of the activity returned by BaseApp.getActivity().
 */
package app.pay.google;

import android.app.Activity;
import android.app.ProgressDialog;

import com.model.base.BaseApp;

public class ProgressDialogHelper {

    public ProgressDialog progressDialog;

    public void showProgress(Activity actvity, String message) {
        // Each call creates a new dialog and overwrites the field, so only the latest dialog can
        // be dismissed.
        progressDialog = new ProgressDialog(actvity);
        progressDialog.setMessage(message);
        // The user cannot close the dialog with back or an outside tap; only dismissProgress
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissProgress() {
        Activity activity = BaseApp.getActivity();
        // If that activity is null or finishing, no dismiss is posted and the dialog stays open.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });

        }
    }

}
