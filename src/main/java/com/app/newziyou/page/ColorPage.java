/*
 * Shows the coloring layout and gives a ColorPresenter the picture and the drawing id taken from
 * the page's arguments.
 */
package com.app.newziyou.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.newziyou.databinding.Zx633241241Binding;
import com.app.newziyou.bean.MaterialInfo;

import app.color.presenter.BasePresenter;
import app.color.presenter.ColorPresenter;

/**
 * Destination of action_global_toNemgarfroloceerft: the coloring screen for the picture
 * "Titnelairetamy" and the drawing "COLOR_ID".
 */
public class ColorPage extends PresenterPage<Zx633241241Binding> {

    @Override
    public Zx633241241Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx633241241Binding.inflate(inflater, container, false);
    }

    @Override
    public BasePresenter<Zx633241241Binding> createPresenter() {
        // requireArguments throws IllegalStateException when the page has no arguments. The casts
        // need the two values stored as a MaterialInfo and a String.
        return new ColorPresenter((MaterialInfo) requireArguments().getSerializable("Titnelairetamy"),
                (String) requireArguments().getSerializable("COLOR_ID"));
    }
}
