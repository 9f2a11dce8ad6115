package app.plugin.util;

import java.util.Locale;

/**
 * The user's language code, e.g. "en".
 */
public class LanguageUtil {

    public static String getLanguage() {
        // The default Locale is read on each call, so a later change of language shows up.
        return Locale.getDefault().getLanguage();
    }
}
