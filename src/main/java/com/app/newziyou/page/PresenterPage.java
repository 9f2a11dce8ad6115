/*
 * Runs one screen's view lifecycle for its subclasses. onCreateView inflates the binding through
 * the subclass, and onViewCreated builds a fresh presenter and binds it. Resume and pause are
 * passed on, and onDestroyView unbinds before dropping the binding. A new presenter is made for
 * every view, so state that must outlive the view has to sit on the page itself.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import app.color.presenter.BasePresenter;

/**
 * Host of one navigation destination: inflates the screen's binding, creates its presenter and
 * hands it the view's lifecycle.
 */
public abstract class PresenterPage<VB extends ViewBinding> extends Fragment {

    public BasePresenter<VB> presenter;
    public VB binding;

    /**
     * Must not attach the root to container, since onCreateView returns it for the fragment
     * manager to add.
     */
    public abstract VB inflate(LayoutInflater inflater, ViewGroup container);

    public abstract BasePresenter<VB> createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflate(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, not in onCreate, so each recreated view gets a presenter bound to its own
        // binding.
        presenter = createPresenter();
        presenter.bind(binding);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unbind();
        // Cleared after unbind, so the presenter must not use the binding once it has been
        // unbound.
        binding = null;
    }
}
