/*
 * Supplies the library destination's binding and presenter to PresenterPage, which asks for both
 * once the view exists.
 */
package com.app.newziyou.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.newziyou.databinding.Zx830247466Binding;

import app.color.presenter.BasePresenter;
import app.color.presenter.LibraryPresenter;
import app.playback.GroupLoader;

/**
 * Destination colorLibrayFragment: the library, one tab per group.
 */
public class LibraryPage extends PresenterPage<Zx830247466Binding> {

    @Override
    public Zx830247466Binding inflate(LayoutInflater inflater, ViewGroup container) {
        // The root is not attached to container here, because the fragment manager adds the
        // returned view itself.
        return Zx830247466Binding.inflate(inflater, container, false);
    }

    @Override
    public BasePresenter<Zx830247466Binding> createPresenter() {
        // The child fragment manager ties any fragments the presenter adds to this page rather
        // than to the activity.
        return new LibraryPresenter(new GroupLoader(true), getChildFragmentManager());
    }
}
