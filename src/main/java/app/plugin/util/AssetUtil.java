/*
 * Reads a file from the APK assets as UTF-8 text and pulls one top-level string value out of it as
 * JSON. Every config helper narrows to readJsonValue on config.json, so a missing file, bad JSON
 * or an absent key all come back as the caller's default.
 */
package app.plugin.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads bundled assets: the app's settings file config.json and other JSON assets.
 */
public class AssetUtil {

    public static final String CONFIG_FILE = "config.json";

    public static String readAsset(Context context, String file) {
        // Try-with-resources closes the asset stream; any failure, including a missing file,
        // yields null rather than an exception.
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String readJsonValue(Context context, String file, String key, String def) {
        try {
            String json = readAsset(context, file);
            if (json == null) {
                return def;
            }
            // optString also gives a non-string value in its text form, e.g. a JSON number 2 comes
            // back as "2".
            return new JSONObject(json).optString(key, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static String readConfigValue(Context context, String key, String def) {
        return readJsonValue(context, CONFIG_FILE, key, def);
    }

    public static String getConfig(Context context, String key, String def) {
        return readConfigValue(context, key, def);
    }

    public static String getString(Context context, String key, String def) {
        return readConfigValue(context, key, def);
    }
}
