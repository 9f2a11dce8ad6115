/*
 * Hosts a row of color-group pages: it inflates its layout, fills a ViewPager2 with one page per
 * group from ColorPickerManager and ties a PageIndicator to it. Swiping is disabled, so pages
 * change only through the left and right buttons, which step from the manager's selected index and
 * wrap around at both ends. Each page selection stores the group and its index back in the
 * manager, leaves custom color mode and notifies the listener. getPlatGradientView reaches into
 * the pager's first attached page for its gradient slider.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.newziyou.R;
import com.app.newziyou.adapter.ColorAdapter;
import com.app.newziyou.bean.pick.ColorGroupBean;
import com.model.base.BaseApp;

import app.coloring.helper.ScreenUtils;
import app.coloring.helper.StringResolver;
import app.coloring.ColorPickerManager;
import app.ui.group.GroupItem;

import java.util.ArrayList;

/**
 * 颜色组选择器
 */
public class ColorPickerView extends ConstraintLayout {

    /**
     * 回调接口
     */
    public interface OnColorItemClickListener {
        /**
         * 色组选中回调
         */
        void onColorItemClick(ColorGroupBean color);
    }

    //选色板 适配器
    public ColorAdapter adapter;
    //选色板 内部ViewPager
    public ViewPager2 viewPager;

    /**
     * May stay null; onPageSelected checks it before calling.
     */
    public OnColorItemClickListener colorItemClickListener;

    public ColorPickerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this view, so the
     * findViewById calls that follow can find them.
     */
    public final void init(Context context) {
        //加载布局 转化为 View
        LayoutInflater.from(context).inflate(R.layout.zx1393559109, this, true);
        setUpViewPager();
        bindNavigationButtons();
    }

    /**
     * Steps are taken from the manager's selected index, which onPageSelected keeps up to date;
     * with 5 groups, right from index 4 gives 5, which wraps to 0, and left from 0 wraps to 4.
     */
    public final void bindNavigationButtons() {
        final ArrayList<ColorGroupBean> groups = ColorPickerManager.getInstance().loadColorGroups();
        findViewById(R.id.iv_right).setOnClickListener(v -> {
            int current = ColorPickerManager.getInstance().getSelectedIndex() + 1;
            if (current >= groups.size()) {
                current = 0;
            }
            // Jumps without smooth scrolling; the pager's page callback then records the new
            // selection.
            viewPager.setCurrentItem(current, false);
        });
        findViewById(R.id.iv_left).setOnClickListener(v -> {
            int current = ColorPickerManager.getInstance().getSelectedIndex();
            if (current - 1 < 0){
                current = groups.size() -1;
            }else{
                current -= 1;
            }
            viewPager.setCurrentItem(current, false);
        });
    }

    /**
     * 初始化ViewPager
     */
    public final void setUpViewPager() {
        // The same group list is handed to the adapter and captured by the page callback, so a
        // page position indexes the group shown on it.
        final ArrayList<ColorGroupBean> groups = ColorPickerManager.getInstance().loadColorGroups();
        ArrayList<GroupItem> groupItems = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            ColorGroupBean group = groups.get(i);
            groupItems.add(new GroupItem(BaseApp.app().getResources().getString(StringResolver.getColorNameRes(BaseApp.app(), group.colorBaseName))));
        }
        //选色板宽度
        int width = ScreenUtils.getScreenWidth(BaseApp.getActivity()) - 2 * ScreenUtils.dpToPx(40);
        //选色板 实例化
        viewPager = findViewById(R.id.color_plat_vp);
        // Turns off swiping so the arrow buttons are the only way for the user to change pages.
        viewPager.setUserInputEnabled(false);
        // The page width handed to the adapter is the screen width minus 40 dp on each side.
        adapter = new ColorAdapter(groups, width);
        viewPager.setAdapter(adapter);
        PageIndicator indicator = findViewById(R.id.color_plat_indicator);
        //选色板指示器 实例化
        indicator.setUpWithViewPager(viewPager);
        //设置当前选中item
        viewPager.setCurrentItem(ColorPickerManager.getInstance().getSelectedIndex());
        //设置选色板监听事件
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                ColorGroupBean group = groups.get(position);
                ColorPickerManager.getInstance().setSelectedGroup(position, group);

                //自动取消自定义颜色模式
                if(ColorPickerManager.getInstance().isCustomColorMode()){
                    ColorPickerManager.getInstance().setCustomColorMode(false);
                }
                //回调刷新选中色组
                if (colorItemClickListener != null) {
                    colorItemClickListener.onColorItemClick(group);
                }
            }
        });
    }

    /**
     * 获取选色板渐变View
     *
     * @return 选色板渐变View
     */
    public ColorGradientView getPlatGradientView() {
        // Returns null until the pager has its adapter and an internal child, so callers must
        // handle null before the first layout.
        if (viewPager == null || adapter == null || viewPager.getChildCount() <= 0) {
            return null;
        }
        // ViewPager2's first child is its internal RecyclerView, and its first attached child is
        // taken as the page to search.
        RecyclerView content = (RecyclerView) viewPager.getChildAt(0);
        if (content != null && content.getChildCount() > 0) {
            View page = content.getChildAt(0);
            if (page != null) {
                return page.findViewById(R.id.color_plat_g);
            }
        }
        return null;
    }

    /**
     * 设置色组选中回调
     * @param colorItemClickListener 回调
     */
    public void setOnColorItemClickListener(OnColorItemClickListener colorItemClickListener) {
        // Replaces any earlier listener; null turns notifications off.
        this.colorItemClickListener = colorItemClickListener;
    }

}
