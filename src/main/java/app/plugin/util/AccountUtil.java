package app.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.model.base.BaseApp;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * The ids the pay server and the store know this install by.
 */
public class AccountUtil {

    /**
     * The device's ANDROID_ID, or an id made once for this install when there is none.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApp.app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be empty. Then a random UUID is made once and kept in the local store, so
        // the id stays the same across launches.
        if (TextUtils.isEmpty(id)) {
            id = RemoteConfig.getInstance().getString("AccountDeviceId", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                RemoteConfig.getInstance().putString("AccountDeviceId", id);
            }
        }
        return id;
    }

    /**
     * The obfuscated account id given to the billing flow: a SHA-256 of the device id.
     */
    public static String getAccountId() {
        try {
            // The same device id always gives the same 64-character lowercase hex string (32
            // bytes, two digits each). Any failure gives an empty string.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(getDeviceId().getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
