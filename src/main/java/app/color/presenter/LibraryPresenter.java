/*
 * Runs the library screen. On bind it wires the back button and logs the page view. Each resume
 * asks GroupLoader for the groups and, once they arrive, rebuilds the tab pager on the UI thread
 * from the loader's own group list. Nothing happens on resume if no loader was given.
 */
package app.color.presenter;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.newziyou.databinding.Zx830247466Binding;
import com.app.newziyou.adapter.LibraryPagerAdapter;
import com.app.newziyou.bean.AlbumBean;

import app.coloring.helper.ClickGuard;
import app.coloring.helper.NavigationHelper;
import app.playback.GroupLoader;
import app.plugin.callback.ResultCallback;
import app.sdk.Analytics;

import java.util.List;

/**
 * 要素库界面
 * 负责库界面的Tab管理和交互逻辑
 */
public class LibraryPresenter extends BasePresenter<Zx830247466Binding> {
    public FragmentManager fragmentManager;
    public GroupLoader groupLoader;

    public LibraryPresenter(GroupLoader groupLoader, FragmentManager fragmentManager) {
        this.groupLoader = groupLoader;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBind() {
        // The parent's bind step runs before this class's own setup.
        super.onBind();
        bindBackButton();
        Analytics.logPage("HomeListPage");
    }

    @Override
    public void onResume() {
        // Without a loader, resume neither loads nor changes the pager.
        if (groupLoader == null) return;

        groupLoader.loadGroups(new ResultCallback<List<AlbumBean>>() {
            @Override
            public void onResult(List<AlbumBean> groups) {
                // The result is moved to the UI thread with Analytics.runOnUi before any view is
                // touched.
                Analytics.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the pager as it was; an empty one (server down)
                        // still shows the two fixed tabs.
                        if (groups == null) return;
                        // The screen may have been unbound while loading, in which case the result
                        // is dropped.
                        if (!isBound()) return;

                        // A new adapter is created on each resume. With
                        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page being shown reaches
                        // the resumed state.
                        LibraryPagerAdapter pagerAdapter = new LibraryPagerAdapter(
                                fragmentManager,
                                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                                groupLoader
                        );
                        binding.libraryPager.setAdapter(pagerAdapter);
                        // The tabs come from groupLoader.getGroups(), not from the groups passed
                        // to the callback.
                        binding.tabLayout.attachPager(binding.libraryPager, groupLoader.getGroups());
                    }
                });
            }
        });
    }
    //关闭界面
    public void closePage() {
        NavigationHelper.goBack(binding.getRoot());
    }

    public final void bindBackButton() {
        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped by ClickGuard.
                if (ClickGuard.isFastClick()) return;
                closePage();
            }
        });
    }
}
