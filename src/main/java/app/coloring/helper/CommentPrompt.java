/*
 * Shows the comment dialog after the finish flag is set, writing Had_Comment before the dialog
 * appears so later calls return early.
 */
package app.coloring.helper;

import app.coloring.dialog.CommentDialog;
import app.plugin.util.RemoteConfig;

public class CommentPrompt {

    public static void showCommentIfFinished() {
        boolean isHad = RemoteConfig.getInstance().getBoolean("Had_Comment", false);
        boolean isHadFinsh = RemoteConfig.getInstance().getBoolean("HAD_FINSH", false);
        if (isHad) {
            return;
        }
        if (isHadFinsh) {
            RemoteConfig.getInstance().putBoolean("Had_Comment", true);
            CommentDialog.show();
        }
    }
}
