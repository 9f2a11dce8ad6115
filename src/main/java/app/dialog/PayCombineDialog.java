package app.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.coloring.FreeColorStore;
import app.sdk.Analytics;

import com.app.newziyou.R;
import com.model.base.BaseApp;

/**
 * Offers both the album's product and the all-pictures product, opened from a locked picture.
 */
public class PayCombineDialog extends AlbumPayDialog.ProductDialog {

    public PayCombineDialog(@NonNull Context context, String productId) {
        super(context, productId);
    }

    /**
     * Shown only while the album's product is not bought.
     */
    public static void showIfNeeded(String productId, int packWorkId, int pageIdx) {
        // When the album product is already bought, nothing is shown and no event is logged.
        if (FreeColorStore.getInstance().isPictureAvailable(productId)) {
            return;
        }
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            // The event value joins the three parts, for example productId "p" with work 12 and
            // page 3 gives "p_12_3".
            Analytics.logEvent("pay_combine_dialog", productId + "_" + packWorkId + "_" + pageIdx);
            new PayCombineDialog(BaseApp.getActivity(), productId).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_combine;
    }

    @Override
    public void initViews() {
        // super binds the album product to the base views. This adds the all-pictures row, and
        // each row shows its own bought state.
        super.initViews();
        bindProduct(findViewById(R.id.pay_all_ll), findViewById(R.id.price_all_tv), AlbumPayDialog.ALL_PICTURES);
    }
}
