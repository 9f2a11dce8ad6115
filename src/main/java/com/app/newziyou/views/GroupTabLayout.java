/*
 * Builds the library's tab row by hand inside a horizontal scroller and keeps it in step with a
 * ViewPager. attachPager rebuilds one TextView per group and registers a page listener. Tab taps
 * turn the pager, and page changes come back through that listener into select. select restyles
 * every tab and scrolls the current one towards the centre. Tab index i always stands for groups
 * index i, because both are built in the same loop.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.ui.group.GroupItem;

/**
 * The library's tab strip: one tab per group (icon over title), the current page's tab shows its
 * selected icon; a tap turns the pager to that page.
 */
public class GroupTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view, holding the tabs in group order.
     */
    public final LinearLayout tabs;
    /**
     * Read by select for each tab's icons, so it must hold at least as many entries as there are
     * tabs.
     */
    public ArrayList<GroupItem> groups = new ArrayList<>();
    public ViewPager pager;
    /**
     * Kept in a field so that the same instance can be removed from the old pager when a new one
     * is attached.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public GroupTabLayout(Context context) {
        this(context, null);
    }

    public GroupTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scroll bar is hidden, so only the tabs show.
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // Wraps the tabs' width so the row can be wider than the screen and scroll.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void attachPager(SafeViewPager pager, ArrayList<GroupItem> groups) {
        // Detaches from the previous pager first; otherwise it would keep calling select on this
        // rebuilt row.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // A copy, so later changes to the caller's list cannot put groups out of step with the
        // tabs.
        this.groups = new ArrayList<>(groups);
        tabs.removeAllViews();
        // Converts 8 dp to pixels; at density 2.0 this gives 16 px on each side of a tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < this.groups.size(); i++) {
            // Each tap listener needs its own final copy of the loop index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(this.groups.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current field at tap time, not the pager the tab was built with.
                    if (GroupTabLayout.this.pager != null) {
                        GroupTabLayout.this.pager.setCurrentItem(position);
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Registered after the tabs exist, so a page change can never reach a missing tab.
        pager.addOnPageChangeListener(pageListener);
        // Styles the tabs for the page the pager already shows, since no page-change event fires
        // for it.
        select(pager.getCurrentItem());
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    public TextView getTab(int position) {
        return (TextView) tabs.getChildAt(position);
    }

    public void select(int position) {
        // Restyles every tab, so the one that was selected before is switched back as well.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = getTab(i);
            GroupItem group = groups.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.rgb(0xE9, 0x1E, 0x63) : Color.DKGRAY);
            // The icon goes in the top slot, above the title, and swaps between the group's two
            // resources.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? group.selectedIconRes : group.iconRes, 0, 0);
        }
        // An out-of-range position gives null here and skips the scroll.
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: with left 400, tab width 100 and view width 600, the target is 400
            // − (600 − 100) / 2 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
