/*
 * Builds an ACTION_SEND intent for a PNG through the FileProvider at the package name plus
 * ".fileprovider" and starts it, either through a chooser or aimed at one package. Sharing to one
 * app falls back to the chooser when that app cannot take the intent. Every entry quietly does
 * nothing when the activity or path is null or the file is absent.
 */
package app.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares an image file through the app's FileProvider, to any app or to one app directly.
 */
public class ShareUtils {

    public static void shareGeneric(Activity activity, String path) {
        Intent intent = buildIntent(activity, path);
        if (intent == null) {
            return;
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareToFacebook(Activity activity, String path) {
        shareToPackage(activity, path, "com.facebook.katana");
    }

    public static void shareToInstagram(Activity activity, String path) {
        shareToPackage(activity, path, "com.instagram.android");
    }

    /**
     * Falls back to the chooser when the app is not installed.
     */
    public static void shareToPackage(Activity activity, String path, String pkg) {
        Intent intent = buildIntent(activity, path);
        if (intent == null) {
            return;
        }
        // Limits the intent to the named app; startActivity then throws ActivityNotFoundException
        // when that app is not installed.
        intent.setPackage(pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback builds a fresh intent, so the chooser version carries no package
            // restriction.
            shareGeneric(activity, path);
        }
    }

    public static Intent buildIntent(Activity activity, String path) {
        // Returning null here is what makes the share methods return without starting anything.
        if (activity == null || path == null || !new File(path).exists()) {
            return null;
        }
        // The authority must match a provider declared in the manifest and the path must lie under
        // a directory that provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
