/*
 * Builds the category entries for the album list that AppInitializer fetches. loadGroups starts
 * the fetch, and its callback replaces the shared materials and groups lists. It puts two fixed
 * entries first, with ids -1 and -2, then adds one GroupItem per album, with icons picked by the
 * album's group name, and finally hands materials to onLoaded. getGroups returns the same live
 * list, so it holds entries only after that callback has run.
 */
package app.playback;

import com.app.newziyou.R;
import com.app.newziyou.bean.AlbumBean;

import app.coloring.ColorNameTranslator;
import app.ui.group.GroupItem;
import app.plugin.callback.ResultCallback;
import app.plugin.listener.DataCallback;
import app.startup.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public class GroupLoader {
    /**
     * Rebuilt from scratch on every fetch result, so any caller holding this reference sees the
     * new contents.
     */
    public ArrayList<GroupItem> groups = new ArrayList<>();

    /**
     * Field initializers run before this body, so enabled starts as true but ends up equal to
     * includeRecent.
     */
    public GroupLoader(boolean includeRecent) {
        this.enabled = includeRecent;
    }

    public ArrayList<GroupItem> getGroups() {
        return groups;
    }

    public boolean enabled = true;
    /**
     * Holds the last fetched albums and is the same list object passed to onLoaded, so a later
     * load clears and refills what an earlier caller received.
     */
    public List<AlbumBean> materials = new ArrayList<>();

    public void loadGroups(final ResultCallback<List<AlbumBean>> onLoaded) {

        final DataCallback<ArrayList<AlbumBean>> listener = new DataCallback<ArrayList<AlbumBean>>() {
            @Override
            public void onResult(ArrayList<AlbumBean> result) {
                // A null result is treated like an empty one, so groups still gets its two fixed
                // entries.
                if (result == null) {
                    result = new ArrayList<AlbumBean>();
                }
                materials.clear();
                materials.addAll(result);
                // Clearing first keeps repeated loads from stacking duplicate entries.
                groups.clear();
                groups.add(new GroupItem(ColorNameTranslator.getInstance().translate("ALL"), -1, "ALL", R.mipmap.zx1551058884,R.mipmap.zx1700340411));
                groups.add(new GroupItem(ColorNameTranslator.getInstance().translate("Atlas"), -2, "Atlas", R.mipmap.zx0356247684,R.mipmap.zx01368944626));
                for (AlbumBean file : materials) {
                    // Names are matched regardless of case, so an album named "unicorn" gets the
                    // Unicorn icon pair while its GroupItem keeps the name as stored.
                    if ("Princess".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx0549510126,R.mipmap.zx0400228599));
                    } else if ("Unicorn".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx01461865157,R.mipmap.zx01312583630));
                    } else if ("Animal".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx0138044518,R.mipmap.zx11237009));
                    } else if ("Fashion".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx02127110108,R.mipmap.zx318968146));
                    } else if ("Castle".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx767654698,R.mipmap.zx01081234344));
                    } else if ("Sweet".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx01401065582,R.mipmap.zx1045012672));
                    } else if ("Love".equalsIgnoreCase(file.groupName)) {
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx2133990500,R.mipmap.zx285101458));
                    } else {
                        // Any other name falls back to the same icon pair as the ALL entry.
                        groups.add(new GroupItem(ColorNameTranslator.getInstance().translate(file.groupName), file.id, file.groupName, R.mipmap.zx1551058884,R.mipmap.zx1700340411));
                    }
                }

                // onLoaded may be null; the lists are filled either way.
                if (onLoaded != null) {
                    onLoaded.onResult(materials);
                }
            }
        };

        // groups and materials change only when fetchGroups invokes the listener, not in this call
        // itself.
        AppInitializer.getInstance().fetchGroups(listener);
    }
}
