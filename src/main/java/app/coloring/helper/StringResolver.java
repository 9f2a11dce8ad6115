package app.coloring.helper;

import android.content.Context;

/**
 * Finds the string resource naming a colour group: "color_name_" + the group's base name.
 */
public class StringResolver {
    public static int getColorNameRes(Context context, String baseName) {
        // Returns 0 when no such string exists. For example, base "red" looks up color_name_red.
        return context.getResources().getIdentifier("color_name_" + baseName, "string", context.getPackageName());
    }
}
