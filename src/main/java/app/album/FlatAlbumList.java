/*
 * Lists AlbumBean groups in a single-column vertical list with 5 dp spacing on every side. setup
 * must run before replaceItems or saveState have any effect. Tapping a group that carries a
 * material list shows the "jumpAlbum" ad and then opens that group's page, with the title and
 * description that AppInitializer gives for it. replaceItems fills the list in place and fades it
 * in, and refresh re-binds every row.
 */
package app.album;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.adapter.AlbumAdapter;
import com.app.newziyou.views.SpaceItemDecoration;
import com.model.base.BaseApp;
import com.app.newziyou.bean.AlbumBean;

import app.coloring.AdController;
import app.coloring.helper.NavigationHelper;
import app.coloring.helper.ScreenUtils;
import app.startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 专辑列表
 */
//封装列表UI操作，RecyclerView + Adapter + LayoutManager
public class FlatAlbumList {
    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public ArrayList<AlbumBean> items;
    public LinearLayoutManager layoutManager;

    //    RecyclerView + Adapter + LayoutManager
    public void setup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Hidden until replaceItems fades the list in.
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new AlbumAdapter(items);
        // The context comes from BaseApp.getActivity(). The list is vertical and not reversed.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(BaseApp.getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        int margin = ScreenUtils.dpToPx(5f);
        // 5 dp in pixels, used for the left, top, right and bottom insets alike.
        recyclerView.addItemDecoration(new SpaceItemDecoration(new Rect(margin, margin, margin, margin)));

        adapter.setListener(new AlbumAdapter.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(int position, AlbumBean album) {
                // A group whose material list is null ignores taps. Otherwise the list's size is
                // passed to the group page as its item count.
                if (album.materialInfoDOList != null) {
                    String title = AppInitializer.getInstance().getGroupTitle(album);
                    String description = AppInitializer.getInstance().getGroupDescription(album);
                    // The ad request is made before navigation.
                    AdController.getInstance().showAds("jumpAlbum");
                    NavigationHelper.openGroupPage(recyclerView, album.id, title, album.groupMaterialImg, description, album.materialInfoDOList.size());
                }
            }
        });
    }

    //刷新
    public void refresh() {
        // Does nothing before setup.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean replaceItems(List<AlbumBean> items, Parcelable savedState) {
        // Returns false, and leaves everything unchanged, before setup.
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return false;
        }
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // Applied after the data change. A null state keeps the current scroll.
        if (savedState != null) {
            layoutManager.onRestoreInstanceState(savedState);
        }
        // Fades from 0 to 1 over 300 ms after a 200 ms delay.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.setStartDelay(200);
        alpha.start();
        return true;
    }

    /**
     * Returns null before setup.
     */
    public Parcelable saveState() {
        if (layoutManager != null) {
            return layoutManager.onSaveInstanceState();
        }
        return null;
    }
}
