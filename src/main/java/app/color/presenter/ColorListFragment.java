/*
 * Presents the album list. On bind it registers for CloseEvent on the event bus, builds a
 * FlatAlbumList over the category list view and, 300 ms later, shows a comment prompt if still
 * bound. Each resume asks the MaterialListLoader for materials and, 200 ms after a non-empty
 * result, replaces the list items. onPause stores the list's state in the loader's savedState, so
 * the loader carries the list position from pause to the next resume. A CloseEvent refreshes the
 * list.
 */
package app.color.presenter;

import com.app.newziyou.databinding.Zx0824500529Binding;
import com.app.newziyou.bean.AlbumBean;

import app.album.FlatAlbumList;
import app.coloring.helper.CommentPrompt;
import app.playback.MaterialListLoader;
import app.plugin.listener.DataCallback;
import app.coloring.model.CloseEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorListFragment extends BasePresenter<Zx0824500529Binding> {

    public MaterialListLoader data;
    public FlatAlbumList colorView;
    public ColorListFragment(MaterialListLoader data) {
        this.data = data;
    }

    @Override
    public void onBind() {
        super.onBind();
        // Registers on the event bus so onCloseEvent receives CloseEvent. onUnbind unregisters,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);

        colorView = new FlatAlbumList();
        colorView.setup(binding.categoryList);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after unbind; this check keeps the prompt from showing
                // on a screen that has gone.
                if(!isBound()) {
                    return;
                }
                CommentPrompt.showCommentIfFinished();
            } }, 300);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        data.loadMaterials(new DataCallback<ArrayList<AlbumBean>>() {
            @Override
            public void onResult(final ArrayList<AlbumBean> materials) {
                // A null or empty result leaves the items already shown untouched instead of
                // clearing the list.
                if (null == materials || materials.isEmpty()) {
                    return;
                }
                // Bound state is checked before posting and again inside the task, because it can
                // change during the load and during the 200 ms delay.
                if (!isBound()) {
                    return;
                }
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isBound()) {
                            return;
                        }
                        // data.savedState, saved in onPause, restores the list state such as scroll
                        // position across resume.
                        colorView.replaceItems(materials, data.savedState);
                    } }, 200);
            } });
    }

    @Override
    public void onPause() {
        super.onPause();
        // colorView is null if onPause arrives before onBind has built it; savedState then keeps
        // its earlier value.
        if(null != colorView) {
            data.savedState = colorView.saveState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event){
        if(null != colorView) {
            colorView.refresh();
        }
    }

}
