package app.plugin.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The pay server's request encoding: the (URL-encoded) request text in Base64 without line
 * breaks.
 */
public class ParamEncoder {

    public static String encode(String text) {
        // NO_WRAP keeps the result on one line, with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
