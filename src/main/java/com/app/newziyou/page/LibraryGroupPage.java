/*
 * Lists the pictures of one group a page at a time. A MaterialPager, made once in onCreate, keeps
 * the loaded pages and the panel state across view recreations. Each new view builds an AlbumPanel
 * whose load-more listener appends the next page. The first fill either shows what the pager
 * already holds or loads a page first. onPause stores the panel state in the pager, and
 * onDestroyView pauses the panel and drops the binding.
 */
package com.app.newziyou.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.newziyou.databinding.Zx0824500529Binding;
import com.app.newziyou.bean.MaterialInfo;

import app.album.AlbumPanel;
import app.playback.MaterialPager;
import app.plugin.callback.ResultCallback;

import java.util.List;

import me.jingbin.library.ByRecyclerView;

/**
 * Library page of one group (ALL: -1): its pictures, a page at a time (MaterialPager), the next
 * page asked for when the list is scrolled to its end.
 */
public class LibraryGroupPage extends Fragment {

    public int groupId;
    public String title;
    public Zx0824500529Binding binding;
    public AlbumPanel panel;
    public MaterialPager pager;

    public static LibraryGroupPage newInstance(int groupId, String title) {
        LibraryGroupPage fragment = new LibraryGroupPage();
        Bundle args = new Bundle();
        args.putInt("groupId", groupId);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            title = getArguments().getString("title");
        }
        // Created here rather than with the view, so loaded pages and saved state survive
        // onDestroyView.
        pager = new MaterialPager(groupId, title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = Zx0824500529Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panel = new AlbumPanel(title, title);
        panel.setupRecyclerView(binding.categoryList);
        panel.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more result is appended, not replaced. The binding check drops answers
                // that arrive after onDestroyView has cleared the binding.
                pager.loadPage(groupId, new ResultCallback<List<MaterialInfo>>() {
                    @Override
                    public void onResult(List<MaterialInfo> result) {
                        if (binding != null) {
                            panel.appendItems(result);
                        }
                    }
                });
            }
        });
        // A nextPage past 1 means pages were loaded for an earlier view, so they are shown at once
        // without another request.
        if (pager.nextPage > 1) {
            showLoaded();
            return;
        }
        pager.loadPage(groupId, new ResultCallback<List<MaterialInfo>>() {
            @Override
            public void onResult(List<MaterialInfo> result) {
                if (binding != null) {
                    showLoaded();
                }
            }
        });
    }

    public void showLoaded() {
        binding.loadingIcon.setVisibility(View.GONE);
        // Shows everything the pager has loaded, together with the state taken at the last pause.
        // Needs binding to be non-null.
        panel.replaceItems(pager.getAllLoaded(), pager.savedState);
    }

    @Override
    public void onPause() {
        super.onPause();
        pager.savedState = panel.saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The panel is paused while the binding still exists; later callbacks see the null binding
        // and skip updating the list.
        panel.pause();
        binding = null;
    }
}
