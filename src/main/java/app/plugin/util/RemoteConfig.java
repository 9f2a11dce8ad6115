/*
 * Wraps the app's SharedPreferences: each call fetches the preference file by name from
 * BaseApp.app() in private mode, then reads with the caller's default or writes with apply. The
 * single instance is created lazily under a class lock. Booleans and floats live only in
 * DEFAULT_FILE, ints only in named files, and strings in either.
 */
package app.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.model.base.BaseApp;

/**
 * The app's local key/value store. The two-argument forms use the default file; the forms that
 * take a namespace first keep their keys in a file of that name.
 */
public class RemoteConfig {

    public static final String DEFAULT_FILE = "remote_config";

    public static RemoteConfig instance;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                // Checked again inside the lock so two threads racing past the first check still
                // create only one instance.
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    public SharedPreferences prefs(String file) {
        // Fetched on each call rather than held in a field; the same name gives the same
        // preferences whether reached through the default or the named forms.
        return BaseApp.app().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs(DEFAULT_FILE).getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background and reports no failure; a read straight after it
        // already sees the new value from memory.
        prefs(DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * Same as getString(DEFAULT_FILE, key, def), so getString("remote_config", k, d) reads the
     * very same entry.
     */
    public String getString(String key, String def) {
        return getString(DEFAULT_FILE, key, def);
    }

    public void putString(String key, String value) {
        putString(DEFAULT_FILE, key, value);
    }

    public float getFloat(String key, float def) {
        return prefs(DEFAULT_FILE).getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        prefs(DEFAULT_FILE).edit().putFloat(key, value).apply();
    }

    /**
     * Ints have only the file-taking forms, so callers must name the file explicitly.
     */
    public int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    public void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }
}
