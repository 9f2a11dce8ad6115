/*
 * Supplies one fragment page per group from a GroupLoader. The group with id -2 gets a
 * LibraryAlbumsPage and every other group gets a LibraryGroupPage, each created from the group's
 * id and title. As a FragmentStatePagerAdapter, it lets pages be destroyed and rebuilt, and
 * getItem is called again whenever a page is rebuilt.
 */
package com.app.newziyou.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.newziyou.page.LibraryAlbumsPage;
import com.app.newziyou.page.LibraryGroupPage;

import app.playback.GroupLoader;
import app.ui.group.GroupItem;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter {
    public GroupLoader items;

    public LibraryPagerAdapter(@NonNull FragmentManager fm, int behavior, GroupLoader items) {
        super(fm, behavior);
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.getGroups().size();
        }
        return 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getCount and getItem both read items.getGroups(), so that list must not change between
        // them without notifyDataSetChanged.
        GroupItem groupItem = items.getGroups().get(position);
        if (groupItem.getId() == -2) {
            return LibraryAlbumsPage.newInstance(groupItem.getId(), groupItem.getTitle());
        }
        return LibraryGroupPage.newInstance(groupItem.getId(), groupItem.getTitle());
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any exception thrown while restoring saved fragment state is caught and printed instead
        // of being rethrown.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
