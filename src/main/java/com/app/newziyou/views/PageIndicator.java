/*
 * Shows one dot per page of a ViewPager2 in a horizontal row, with the selected dot fully opaque
 * and widened and the others faded to 40 percent. createDots rebuilds the dots and registers one
 * page callback, first removing the callback it registered on an earlier call. On each page
 * change, the callback reduces the position modulo the dot count, grows and fades in the new dot,
 * shrinks and fades out the old one, and then records the new selection in selectedPosition. The
 * width animations drive each DotView's rectWidth property with ObjectAnimator.
 */
package com.app.newziyou.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.app.newziyou.R;

import app.coloring.helper.ScreenUtils;
import app.coloring.core.widget.DotView;

/**
 * 自定义指示器
 */
public class PageIndicator extends LinearLayout {

    public int selectedPosition;//当前选中位置
    public int dotMargin;//dot之间的距离
    public int dotWidth;//dot的像素大小
    public int dotHeight;//dot的像素大小
    public int dotShape;//dot的形状
    public int dotColor;//dot的颜色
    public ViewPager2.OnPageChangeCallback pageCallback;//已注册的翻页回调

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dots are 12 by 6 dp with a 3 dp gap; the dot color comes from a color resource.
     */
    public PageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //修改LinearLayout中childView的排列方向 做成横向
        setOrientation(LinearLayout.HORIZONTAL);
        dotMargin = ScreenUtils.dpToPx(3.0f);
        dotWidth = ScreenUtils.dpToPx(12.0f);
        dotHeight = ScreenUtils.dpToPx(6.0f);
        dotShape = 0;
        dotColor = context.getResources().getColor(R.color.free_color_3);
    }


    /**
     * 创建指示点
     * @param selectedPosition 初始化选中位置
     */
    public void createDots(ViewPager2 viewPager, int count, int selectedPosition) {
        // Clearing first keeps repeated calls from stacking dots; with no pager, no adapter or
        // fewer than two pages the indicator stays empty and no callback is registered.
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null || count < 2) {
            return;
        }
        this.selectedPosition = selectedPosition;
        //创建对应个数的指示器点
        for (int i = 0; i < count; i++) {
            DotView dotView = new DotView(getContext(), dotShape, dotColor);
            LinearLayout.LayoutParams params = new LayoutParams(dotWidth, dotHeight);
            // Only dots after the first get a left margin, so the row has no leading gap.
            if (i > 0) {
                params.setMargins(dotMargin, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            if (i != this.selectedPosition) {
                dotView.setAlpha(0.4f);
            } else {
                dotView.setAlpha(1.0f);
            }
            dotView.setLayoutParams(params);
            addView(dotView);
            // Does nothing until the dot at selectedPosition has been added; from then on it
            // starts the grow animation on that dot.
            setLarge(selectedPosition);
        }
        // The callback of an earlier call on this pager is unregistered, so each switch animates once.
        if (pageCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        viewPager.registerOnPageChangeCallback(pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions past the dot count wrap around; position 7 with 5 dots marks dot 2.
                int index = position % count;
                if (PageIndicator.this.selectedPosition != index) {
                    animateSwitch(PageIndicator.this.selectedPosition, index);
                    // Updated only after animateSwitch, since setSmall fades the dot at the
                    // still-old selectedPosition.
                    PageIndicator.this.selectedPosition = index;
                }
            }
        });
    }

    /**
     * 设置viewPager
     *
     * @param viewPager viewPager控件
     */
    public void setUpWithViewPager(ViewPager2 viewPager) {
        // Dots always start with the first one selected; a later page selection on the pager moves
        // the mark.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        // The dot count is read from the adapter once, so a later change in page count needs
        // another call.
        createDots(viewPager, viewPager.getAdapter().getItemCount(), 0);
    }

    /**
     * 设置为小点样式
     */
    public void setSmall(int targetPosition) {
        // The shrink checks and targets the dot at targetPosition, while the fade targets the dot
        // at selectedPosition; animateSwitch calls this before selectedPosition is updated, so
        // both are the previous dot.
        if (!(getChildAt(targetPosition) instanceof DotView)) {
            return;
        }
        AnimatorSet setResize = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getChildAt(selectedPosition), "alpha", 1.0f, 0.4f);//选中动画
        setResize.play(createShrinkAnimator((DotView) getChildAt(targetPosition))).with(alphaAnimator);
        // Both animators run together for 300 ms.
        setResize.setDuration(300);
        setResize.start();
    }

    /**
     * Grows the dot at targetPosition and fades it from 0.4 to full opacity; positions without a
     * DotView child are ignored.
     */
    private void setLarge(int targetPosition) {
        if (!(getChildAt(targetPosition) instanceof DotView)) {
            return;
        }
        AnimatorSet setResize = new AnimatorSet();
        //扩大到原始的宽度
        ValueAnimator growAnimator = createGrowAnimator((DotView) getChildAt(targetPosition));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getChildAt(targetPosition), "alpha", 0.4f, 1.0f);//选中动画
        setResize.play(growAnimator).with(alphaAnimator);
        setResize.setDuration(300);
        setResize.start();
    }

    /**
     * 创建由小变大的动画
     */
    public final ValueAnimator createGrowAnimator(DotView dotView) {
        // Relies on ObjectAnimator finding a rectWidth setter on DotView; the width grows from 0
        // to the amount computeDotWidth returns.
        return ObjectAnimator.ofFloat(dotView, "rectWidth", 0, computeDotWidth(dotView));
    }

    /**
     * 创建由大变小的动画
     */
    public final ValueAnimator createShrinkAnimator(DotView dotView) {
        // The reverse of the grow animation, from the computed amount back to 0.
        return ObjectAnimator.ofFloat(dotView, "rectWidth", computeDotWidth(dotView), 0);
    }

    /**
     * 计算需要渐变的宽度 单位pixel
     */
    public final int computeDotWidth(DotView dotView) {
        // Any location value other than 0, 1 or 2 yields 0, so such a dot does not change width;
        // with dotWidth 24 px and dotHeight 12 px, location 0 gives 6 and locations 1 and 2 give
        // 12.
        int delta = 0;
        switch (dotView.getLocation()) {
            case 0:
                delta = (dotWidth - dotHeight) / 2;
                break;
            case 1:
                delta = dotWidth - dotHeight;
                break;
            case 2:
                delta = dotWidth - dotHeight;
                break;
        }
        return delta;
    }

    /**
     * Both animations start at once; the new dot grows while the old one shrinks.
     */
    public final void animateSwitch(int beforePosition, int targetPosition) {
        //切换到目标
        setLarge(targetPosition);
        //切换到上一个点击
        setSmall(beforePosition);
    }

}
