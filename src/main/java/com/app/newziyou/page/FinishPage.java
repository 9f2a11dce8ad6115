package com.app.newziyou.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx932550842Binding;
import com.app.newziyou.bean.MaterialInfo;

import app.color.presenter.BasePresenter;
import app.color.presenter.FinishFragment;
import app.playback.MaterialRecordHolder;

/**
 * Destination of action_global_toNemgarfhsnifroloceerft: the finished drawing. Args
 * "Titnelairetamy" (the picture) and "COLOR_ID" (the drawing id). The drawing counts as opened
 * from the library (loaded) when the library is on the back stack.
 */
public class FinishPage extends PresenterPage<Zx932550842Binding> {

    @Override
    public Zx932550842Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx932550842Binding.inflate(inflater, container, false);
    }

    @Override
    public BasePresenter<Zx932550842Binding> createPresenter() {
        MaterialInfo material = (MaterialInfo) requireArguments().getSerializable("Titnelairetamy");
        // The drawing id is read as a String here, matching ColorPage's cast of the same key.
        MaterialRecordHolder holder = new MaterialRecordHolder(material, requireArguments().getString("COLOR_ID"));
        // getBackStackEntry throws IllegalArgumentException when the library destination is not on
        // the back stack; that exception is the only thing that sets loaded to false.
        try {
            NavHostFragment.findNavController(this).getBackStackEntry(R.id.colorLibrayFragment);
            holder.loaded = true;
        } catch (IllegalArgumentException e) {
            holder.loaded = false;
        }
        return new FinishFragment(holder);
    }
}
