/*
 * Holds one material's id, name, title, picture URL and list position, and looks up its full
 * AlbumBean by id in the list that AppInitializer fetches.
 */
package app.playback;

import android.os.Parcelable;

import com.app.newziyou.bean.AlbumBean;

import app.plugin.listener.DataCallback;
import app.startup.AppInitializer;

import java.util.ArrayList;

public class MaterialFinder {
    public Parcelable savedState;
    public final int materialId;
    public final int position;
    public final String name;
    public final String url;
    /**
     * Unlike the other identity fields it is not final; it starts as originTitle.
     */
    public String title;

    public MaterialFinder(int id, String name, String originTitle, String pictureUrl, int position) {
        this.materialId = id;
        this.name = name;
        title = originTitle;
        url = pictureUrl;
        this.position = position;
    }

    public void findMaterial(final DataCallback<AlbumBean> listener) {
        AppInitializer.getInstance().fetchMaterials(new DataCallback<ArrayList<AlbumBean>>() {
            @Override
            public void onResult(ArrayList<AlbumBean> materials) {
                // If the list is null or holds no item with materialId, listener is never called,
                // so a miss gives no signal.
                if (materials != null) {
                    for (AlbumBean item : materials) {
                        if (item.id == materialId) {
                            if (listener != null) {
                                listener.onResult(item);
                            }
                            // Stops at the first match, so with duplicate ids only the earliest
                            // one is reported.
                            break;
                        }
                    }
                }
            }
        });
    }
}
