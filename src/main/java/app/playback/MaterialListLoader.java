/*
 * Fetches the album list by handing the listener straight to AppInitializer.fetchMaterials, and
 * keeps a Parcelable savedState for its caller.
 */
package app.playback;

import android.os.Parcelable;

import com.app.newziyou.bean.AlbumBean;

import app.plugin.listener.DataCallback;
import app.startup.AppInitializer;

import java.util.ArrayList;

public class MaterialListLoader {
    public Parcelable savedState;

    public MaterialListLoader(int groupId, String touchTag) {

    }

    public void loadMaterials(final DataCallback<ArrayList<AlbumBean>> listener) {
        AppInitializer.getInstance().fetchMaterials(listener);
    }
}
