package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.app.newziyou.R;

import app.coloring.helper.ClickGuard;
import app.plugin.callback.ResultCallback;

/**
 * Asks before deleting; the callback runs only when the user confirms. The dialog itself is Panel,
 * as a static show() cannot stand beside Dialog.show().
 */
public class DeleteDialog {

    /**
     * The callback only ever receives true. Cancel makes no call at all, so callers cannot wait
     * for a "no".
     */
    public static void show(Activity activity, @StringRes int message, ResultCallback callback) {
        if (activity != null && !activity.isFinishing()) {
            new Panel(activity, message, callback).show();
        }
    }

    public static class Panel extends FullScreenDialog {
        public final int message;
        public final ResultCallback callback;

        public Panel(@NonNull Context context, int message, ResultCallback callback) {
            super(context);
            this.message = message;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // message is a string resource id, so setText(int) looks up the text.
            setContentView(R.layout.dialog_delete);
            ((TextView) findViewById(R.id.delete_message)).setText(message);
            findViewById(R.id.delete_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeat taps are dropped so the delete callback fires once.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    dismiss();
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
            findViewById(R.id.delete_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel is not guarded and never calls the callback.
                    dismiss();
                }
            });
        }
    }
}
