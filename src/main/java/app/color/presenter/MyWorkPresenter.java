/*
 * Runs the "my works" screen. On bind it sets up an AlbumPresenter grid registered on EventBus
 * with load-more turned off. On each resume it reads the records from RecordAccess, shows either
 * the empty view or a loading indicator, and 200 ms later fills the grid, restoring the scroll
 * state saved in onPause. onUnbind unregisters the grid from EventBus.
 */
package app.color.presenter;

import android.view.View;

import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.databinding.MyWorkPageBinding;

import app.album.AlbumPresenter;
import app.coloring.helper.ClickGuard;
import app.coloring.helper.NavigationHelper;
import app.playback.RecordAccess;
import app.sdk.Analytics;

import java.util.ArrayList;

/**
 * 我的作品界面
 */
public class MyWorkPresenter extends BasePresenter<MyWorkPageBinding> {
    public AlbumPresenter albumList;
    public RecordAccess dataSource;

    public MyWorkPresenter(RecordAccess dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onBind() {
        super.onBind();
        bindEmptyView();
        // Creates the grid that onResume's delayed fill and onPause rely on.
        setupAlbumList();
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) return;
                closePage();
            }
        });
        Analytics.logPage("MyWork");
    }

    @Override
    public void onUnbind() {
        if (albumList != null) {
            // Balances the register done in setupAlbumList.
            albumList.unregister();
        }
        super.onUnbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Kept for the delayed fill in onResume, which restores the grid's scroll position.
        if (albumList != null && albumList.layoutManager != null) {
            // Stored on the data source so the next onResume can restore it.
            dataSource.savedState = albumList.layoutManager.onSaveInstanceState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read once here. The delayed task uses this snapshot.
        ArrayList<DrawInfo> items = dataSource.getRecords();
        // An empty or missing list shows the empty view. Otherwise the loading indicator stays up
        // until the grid is filled.
        if (items == null || items.isEmpty()) {
            binding.consEmpty.setVisibility(View.VISIBLE);
            binding.loadingIv.setVisibility(View.GONE);
        } else {
            binding.consEmpty.setVisibility(View.GONE);
            binding.loadingIv.setVisibility(View.VISIBLE);
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been unbound during the 200 ms delay.
                if (!isBound() || binding == null) return;
                // The loading indicator is hidden only when the grid accepted the items.
                if (albumList.replaceItems(items, dataSource.savedState)) {
                    if (binding.loadingIv.getVisibility() == View.VISIBLE) {
                        binding.loadingIv.setVisibility(View.GONE);
                    }
                }
            }
        }, 200);
    }

    //关闭界面
    public void closePage() {
        NavigationHelper.goBack(binding.getRoot());
    }

    public final void bindEmptyView() {
        binding.consEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is run through ClickGuard and then nothing else happens.
                if (ClickGuard.isFastClick()) return;
            }
        });
    }

    public final void setupAlbumList() {
        // Starts hidden, and onResume decides whether to show it.
        binding.loadingIv.setVisibility(View.GONE);
        albumList = new AlbumPresenter("unlock_mater", "woker","woker");
        albumList.setup(binding.rvMyWork);
        albumList.register(); // 注册EventBus
        // Load-more is off because onResume passes all records at once.
        albumList.setOnLoadMoreListener(null);
    }
}
