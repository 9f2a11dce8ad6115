/*
 * Checks and requests runtime permissions through the AndroidX compat helpers, doing nothing for a
 * null activity.
 */
package app.plugin.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission check and request.
 */
public class PermissionHelper {

    public static boolean hasPermission(Activity activity, String permission) {
        // A null activity reports the permission as missing rather than throwing.
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        if (activity == null) {
            return;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
