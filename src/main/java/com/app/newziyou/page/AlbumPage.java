/*
 * Wraps the album list in a presenter built around a MaterialFinder made from the navigation
 * arguments. On bind, the presenter sets up the list, asks the finder for the album, and fills the
 * list when the answer comes. On pause, it stores the panel state in the finder, and replaceItems
 * gets that state back on the next fill.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.newziyou.databinding.Zx0824500529Binding;
import com.app.newziyou.bean.AlbumBean;

import app.album.AlbumPanel;
import app.color.presenter.BasePresenter;
import app.playback.MaterialFinder;
import app.plugin.listener.DataCallback;

/**
 * Destination albumFragment (action_global_toNemgarfsedmublat): the pictures of one album,
 * found by the id in _GId.
 */
public class AlbumPage extends PresenterPage<Zx0824500529Binding> {

    @Override
    public Zx0824500529Binding inflate(LayoutInflater inflater, ViewGroup container) {
        return Zx0824500529Binding.inflate(inflater, container, false);
    }

    @Override
    public BasePresenter<Zx0824500529Binding> createPresenter() {
        // Without arguments an empty Bundle is used, so getInt gives 0 and getString gives null;
        // the finder then gets id 0 and null texts instead of the call failing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlbumPicturesPresenter(new MaterialFinder(args.getInt("_GId"), args.getString("_GName"),
                args.getString("_des"), args.getString("_GroupMaterialImg"), args.getInt("_count")));
    }

    public static class AlbumPicturesPresenter extends BasePresenter<Zx0824500529Binding> {
        public final MaterialFinder finder;
        public AlbumPanel panel;

        public AlbumPicturesPresenter(MaterialFinder finder) {
            this.finder = finder;
        }

        @Override
        public void onBind() {
            super.onBind();
            panel = new AlbumPanel(finder.name, finder.name);
            panel.setupRecyclerView(binding.categoryList);
            // The list gets no load-more listener; its items come only from the findMaterial
            // answer.
            panel.setOnLoadMoreListener(null);
            finder.findMaterial(new DataCallback<AlbumBean>() {
                @Override
                public void onResult(AlbumBean album) {
                    // The answer can arrive after the view is unbound, so it is dropped then. An
                    // album with a null list is also dropped and leaves the loading icon showing.
                    if (!isBound() || album.materialInfoDOList == null) {
                        return;
                    }
                    binding.loadingIcon.setVisibility(View.GONE);
                    panel.replaceItems(album.materialInfoDOList, finder.savedState);
                }
            });
        }

        @Override
        public void onPause() {
            super.onPause();
            // Saving into the finder, which outlives the panel, lets the next replaceItems restore
            // this state.
            finder.savedState = panel.saveState();
        }
    }
}
