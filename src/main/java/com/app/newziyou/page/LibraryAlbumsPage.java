/*
 * A plain Fragment that drives a ColorListFragment presenter itself. It creates the presenter once
 * in onCreate around a MaterialListLoader, binds it to each new view in onViewCreated, and
 * forwards resume and pause. It unbinds the presenter in onDestroyView, so the presenter outlives
 * any one view.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.newziyou.databinding.Zx0824500529Binding;

import app.color.presenter.ColorListFragment;
import app.playback.MaterialListLoader;

/**
 * Library page of the Atlas tab: the album list (ColorListFragment on the page's list).
 */
public class LibraryAlbumsPage extends Fragment {

    public int groupId;
    public String title;
    public Zx0824500529Binding binding;
    public ColorListFragment presenter;

    public static LibraryAlbumsPage newInstance(int groupId, String title) {
        LibraryAlbumsPage fragment = new LibraryAlbumsPage();
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, groupId stays 0 and title stays null when the loader is built.
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            title = getArguments().getString("title");
        }
        presenter = new ColorListFragment(new MaterialListLoader(groupId, title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Zx0824500529Binding.inflate(inflater, container, false);
        // The loading icon is hidden at once, so this page never shows it.
        binding.loadingIcon.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Unbinding happens before binding is cleared; the same presenter is bound again if the
        // view is recreated.
        presenter.unbind();
        binding = null;
    }
}
