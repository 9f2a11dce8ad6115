/*
 * Inflates the home layout detached from its container and gives it a new HomeFragment presenter
 * each time a presenter is asked for.
 */
package com.app.newziyou.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.newziyou.databinding.Zx1581185026Binding;

import app.color.presenter.BasePresenter;
import app.color.presenter.HomeFragment;

/**
 * Destination mainFragment: the home screen.
 */
public class HomePage extends PresenterPage<Zx1581185026Binding> {

    @Override
    public Zx1581185026Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx1581185026Binding.inflate(inflater, container, false);
    }

    @Override
    public BasePresenter<Zx1581185026Binding> createPresenter() {
        return new HomeFragment();
    }
}
