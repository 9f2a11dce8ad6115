/*
 * Shows MaterialInfo items in a two-column vertical staggered grid and sends taps on them to the
 * unlock flow. setupRecyclerView must run first: it hides the view, creates the item list the
 * adapter is built with, and wires the click listeners. replaceItems then fills that list, can
 * restore a scroll position taken earlier from saveState, and fades the grid in. appendItems adds
 * load-more pages at the end, and prependItems inserts new items at the top after a short delay
 * unless pause() has been called. The lifecycle hooks onResume, onPause, onStop and onDestroy are
 * empty.
 */
package app.album;

import android.animation.ObjectAnimator;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.newziyou.adapter.HomeAdapter;
import com.app.newziyou.widget.StaggeredLayoutManager;
import com.app.newziyou.widget.LoadMoreRecyclerView;
import com.app.newziyou.widget.SpacingItemDecoration;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.helper.NavigationHelper;
import app.coloring.helper.ResourceUtils;
import app.coloring.helper.ScreenUtils;
import app.plugin.util.Logger;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

//封装列表UI操作，RecyclerView + Adapter + LayoutManager
public class AlbumPanel {
    /**
     * Passed to NavigationHelper.handleUnlock with each item tap.
     */
    public final String title;
    public LoadMoreRecyclerView recyclerView;
    public HomeAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * The list the adapter is built with in setupRecyclerView; the methods here change it in place
     * and then notify the adapter, and never assign a new list.
     */
    public ArrayList<MaterialInfo> items;
    public final String tag;
    /**
     * Set only by pause(). It is read when the delayed prependItems task runs, not when
     * prependItems is called.
     */
    public boolean paused = false;

    public AlbumPanel(String title, String tag) {
        this.title = title;
        this.tag = tag;
    }

    public void setupRecyclerView(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Starts fully transparent so that the fade in replaceItems is what first reveals the
        // grid.
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new HomeAdapter(items);
        // The layout manager is also kept in a field, because saveState and replaceItems use it to
        // save and restore the scroll position.
        recyclerView.setLayoutManager(layoutManager = new StaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // 1 dp converted to pixels for the spacing between grid cells.
        int margin = ScreenUtils.dpToPx(1f);
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin));

        adapter.setListener(new HomeAdapter.OnHomeItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap whose position is at or past the end of the list is ignored.
                if (position < items.size()) {
                    MaterialInfo image = items.get(position);
                    // Passes the album title and the current total item count along with the
                    // tapped item.
                    NavigationHelper.handleUnlock(image, title, items.size());
                }
            }

            @Override
            public void onItemLongClick(final int position) {
                if (position < AlbumPanel.this.getItems().size()) {
                    MaterialInfo image = AlbumPanel.this.getItems().get(position);
                    // A long press does nothing but log the cover and zip URLs as ResourceUtils
                    // resolves them.
                    Logger.log("封面地址：" + ResourceUtils.resolveUrl(image.sourceImg));
                    Logger.log("zip地址：" + ResourceUtils.resolveUrl(image.sourceUrl));
                }
            }
        });
    }

    private ArrayList<MaterialInfo> getItems() {
        return items;
    }

    public boolean replaceItems(List<MaterialInfo> items, Parcelable savedState) {
        // Returns false without touching anything if setupRecyclerView has not run.
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return false;
        }
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // The saved position is restored only after the new data is in place. A null state leaves
        // the scroll where it was.
        if (savedState != null) layoutManager.onRestoreInstanceState(savedState);

        // The fade always starts from 0, so a grid that is already visible blanks and fades in
        // again: it waits 200 ms and reaches full opacity 500 ms after the call.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.setStartDelay(200);
        alpha.start();
        return true;
    }

    /*
     * 加载更多
     */
    public void appendItems(List<MaterialInfo> items) {
        // Ends the load-more footer's loading state first, so an empty page still finishes the
        // load. This needs setupRecyclerView to have run.
        recyclerView.loadMoreComplete();
        if (items.isEmpty()) return;
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener listener) {
        // A null listener turns load-more off instead of clearing the listener.
        if (listener == null) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setOnLoadMoreListener(listener);
        }
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    HomeAdapter getAdapter() {
        return adapter;
    }

    /*
     *          新加数据(刷新数据)
     */
    public void prependItems(ArrayList<MaterialInfo> newItems) {
        // Before setup this does nothing and the new items are dropped.
        if (adapter != null && items != null && recyclerView != null) {
            // Runs 300 ms later on the view's message queue, so a pause() within that window stops
            // the insert.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (paused) return;
                    // Existing rows shift down by the batch size. For example, with 3 new items
                    // the old first item moves to position 3, and the view then scrolls to the top
                    // to show the new items.
                    AlbumPanel.this.getItems().addAll(0, newItems);
                    AlbumPanel.this.getAdapter().notifyItemRangeInserted(0, newItems.size());
                    AlbumPanel.this.getRecyclerView().smoothScrollToPosition(0);
                }
            }, 300);
        }
    }

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void pause() {
        paused = true;
    }

    /**
     * Returns null before setup. A non-null result can be passed back to replaceItems to restore
     * the scroll position.
     */
    public Parcelable saveState() {
        if (layoutManager != null) {
            return layoutManager.onSaveInstanceState();
        }
        return null;
    }
}
