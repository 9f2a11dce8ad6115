/*
 * Shows the full-screen rating panel on the current activity, only when one exists and is not
 * finishing. The panel logs a screen view each time it is created. Both of its buttons dismiss it,
 * and the rate button then opens the store listing for the app's own package name.
 */
package app.coloring.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.newziyou.R;
import com.model.base.BaseApp;

import app.dialog.FullScreenDialog;
import app.plugin.utils.AppStore;
import app.sdk.Analytics;

/**
 * Asks the user to rate the app; rating opens the app's store listing. The dialog itself is Panel,
 * as a static show() cannot stand beside Dialog.show().
 */
public class CommentDialog {

    public static void show() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            new Panel(BaseApp.getActivity()).show();
        }
    }

    public static class Panel extends FullScreenDialog {

        public Panel(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_comment);
            // Logged in onCreate, so once for each panel that is created.
            Analytics.trackScreen("comment_dialog");
            findViewById(R.id.comment_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Uses the current activity from BaseApp, not the dialog's context, to open
                    // the listing.
                    AppStore.openStoreListing(BaseApp.getActivity(), getContext().getPackageName());
                }
            });
            findViewById(R.id.comment_later).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
