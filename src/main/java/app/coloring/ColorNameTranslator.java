package app.coloring;

import android.content.Context;
import android.text.TextUtils;

import com.model.base.BaseApp;

import java.util.Locale;

/**
 * Shows a catalog name in the app's language: the string resource "group_<name>" when there is
 * one, else the name itself.
 */
public class ColorNameTranslator {

    public static ColorNameTranslator instance;

    public static ColorNameTranslator getInstance() {
        if (instance == null) {
            instance = new ColorNameTranslator();
        }
        return instance;
    }

    public String translate(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        Context context = BaseApp.app();
        // The name is lower-cased with spaces made underscores, so "Light Blue" looks up
        // group_light_blue. An id of 0 means there is no such resource.
        int id = context.getResources().getIdentifier("group_" + name.toLowerCase(Locale.ROOT).replace(' ', '_'), "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
