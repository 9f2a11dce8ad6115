package app.plugin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links: share the app's address, open a store listing.
 */
public class AppStore {

    public static void shareLink(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // A null title lets the system use its default chooser heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens the store app on the listing, or the web page of the listing without a store app.
     */
    public static void openStoreListing(Activity activity, String pkg) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
