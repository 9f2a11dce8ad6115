/*
 * Shows DrawInfo works in a two-column vertical staggered grid and opens the coloring detail
 * screen when one is tapped. setup must run before replaceItems or setOnLoadMoreListener.
 * replaceItems refills the list in place, optionally restores a saved scroll state and fades the
 * grid in. register and unregister subscribe this object to the default EventBus, which delivers
 * MessageEvent to onGetMessage on the main thread.
 */
package app.album;

import android.animation.ObjectAnimator;
import android.os.Parcelable;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.adapter.CategoryAdapter;
import com.app.newziyou.widget.StaggeredLayoutManager;
import com.app.newziyou.widget.LoadMoreRecyclerView;
import com.app.newziyou.widget.SpacingItemDecoration;

import app.coloring.model.MessageEvent;
import app.coloring.helper.NavigationHelper;
import app.coloring.helper.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//封装列表UI操作，RecyclerView + Adapter + LayoutManager
public class AlbumPresenter {
    public final String source;
    public final String tag;
    public final String owner;
    public LoadMoreRecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ArrayList<DrawInfo> items;
    public StaggeredGridLayoutManager layoutManager;
    public AlbumPresenter(String source, String tag,String owner) {
        this.source = source;
        this.tag = tag;
        this.owner = owner;
    }
    //    RecyclerView + Adapter + LayoutManager
    public void setup(LoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Hidden until replaceItems fades the grid in.
        recyclerView.setAlpha(0f);
        items = new ArrayList<>();
        adapter = new CategoryAdapter(items);
        // The same two-column vertical grid as the other album list, stored for state restore.
        recyclerView.setLayoutManager(layoutManager = new StaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        int margin = ScreenUtils.dpToPx(1f);
        recyclerView.addItemDecoration(new SpacingItemDecoration(margin));

        adapter.setListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position) {
                // Positions at or past the end of the list are ignored.
                if (position < items.size()) {
                    DrawInfo category = items.get(position);
                    // The grid view is passed along with the work's material entity and draw id.
                    NavigationHelper.openColorDetailWithView(recyclerView, category.materialEntity, category.ColorDrawId);
                }
            }
        });

    }

    /**
     * Returns false before setup, and MyWorkPresenter hides its loading indicator only on true.
     */
    public boolean replaceItems(List<DrawInfo> items, Parcelable savedState) {
        if (recyclerView == null || adapter == null || layoutManager == null) {
            return false;
        }
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();

        // Restored after the data change so the saved position applies to the new items.
        if (savedState != null) layoutManager.onRestoreInstanceState(savedState);

        // Waits 200 ms, then fades in over 300 ms, always starting from fully transparent.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(recyclerView, "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.setStartDelay(200);
        alpha.start();
        return true;
    }

    public void setOnLoadMoreListener(ByRecyclerView.OnLoadMoreListener listener) {
        // With null, load-more is disabled rather than the listener being cleared.
        if (listener == null) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setOnLoadMoreListener(listener);
        }
    }


    /**
     * Must be paired with unregister, because registering the same object twice makes EventBus
     * throw. MyWorkPresenter registers in setupAlbumList and unregisters in onUnbind.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent while the object is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent message) {
        if (message != null) {
            throw null;
        }
    }
}
