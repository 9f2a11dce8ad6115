/*
 * Shows the album product dialog for one product id on the current activity. Before showing, it
 * logs an analytics event that joins the product id, pack work id and page index with underscores.
 * It does nothing when there is no activity or the activity is finishing.
 */
package app.coloring.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.dialog.AlbumPayDialog;
import app.sdk.Analytics;

import com.model.base.BaseApp;

/**
 * Offers the product of one album, opened from one of its pictures.
 */
public class ColorPayDialog extends AlbumPayDialog.ProductDialog {

    public ColorPayDialog(@NonNull Context context, String productId) {
        super(context, productId);
    }

    public static void show(String productId, int packWorkId, int pageIdx) {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            Analytics.logEvent("pay_color_dialog", productId + "_" + packWorkId + "_" + pageIdx);
            new ColorPayDialog(BaseApp.getActivity(), productId).show();
        }
    }
}
