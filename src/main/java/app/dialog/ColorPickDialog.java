package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.databinding.Zx653128145Binding;
import com.app.newziyou.adapter.CoverAdapter;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.FreeColorStore;
import app.coloring.helper.ClickGuard;

import java.util.ArrayList;

/**
 * Offers a picture's drawings: the first cell starts a new drawing, the others continue one.
 * The listener receives the picture and the chosen drawing's id.
 */
public class ColorPickDialog extends FullScreenDialog {

    public interface ColorPickListener {
        void onColorPicked(MaterialInfo materialInfo, String colorId);
    }

    public final MaterialInfo material;
    public final ColorPickListener listener;
    /**
     * Set in onCreate and null before it.
     */
    public Zx653128145Binding binding;

    public ColorPickDialog(@NonNull Context context, MaterialInfo material, ColorPickListener listener) {
        super(context);
        this.material = material;
        this.listener = listener;
    }

    public static void show(MaterialInfo material, ColorPickListener listener) {
        Activity activity = BaseApp.getActivity();
        if (activity != null && !activity.isFinishing()) {
            new ColorPickDialog(activity, material, listener).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = Zx653128145Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A null list of drawings becomes an empty one, so the adapter always gets a list.
        ArrayList<DrawInfo> draws = FreeColorStore.getInstance().getDrawsOf(material);
        CoverAdapter adapter = new CoverAdapter(draws != null ? draws : new ArrayList<DrawInfo>(), material, null);
        adapter.setListener(new CoverAdapter.CoverClickListener() {
            @Override
            public void onCreateClick(int position, int space) {
                // The new drawing is stored before the dialog closes, so the listener gets the id
                // of a drawing that exists. position and space are ignored.
                DrawInfo draw = FreeColorStore.getInstance().createNewDraw(material);
                pick(draw.ColorDrawId);
            }

            @Override
            public void onCoverClick(MaterialInfo category, DrawInfo coverInfo) {
                pick(coverInfo.ColorDrawId);
            }
        });
        // Two columns of covers.
        binding.centerList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.centerList.setAdapter(adapter);
        binding.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close icon is guarded against fast repeat taps; the cells are not.
                if (ClickGuard.isFastClick()) return;
                dismiss();
            }
        });
    }

    public void pick(String colorId) {
        // The dialog is dismissed before the listener runs, so nothing the listener opens appears
        // under it.
        dismiss();
        if (listener != null) {
            listener.onColorPicked(material, colorId);
        }
    }
}
