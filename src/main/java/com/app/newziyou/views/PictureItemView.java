/*
 * List item wrapping a CoverView plus lock, flame and new-badge icons. bind fills the cover, tags
 * it with the picture id, then sets the extras and the lock state from the purchase stores. A
 * scale_value attribute below 1 shrinks the cover container once, relative to this view's size.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;
import com.app.newziyou.bean.AlbumBean;

import app.coloring.FreeColorStore;
import app.coloring.ProductManager;
import app.common.core.util.DayManager;
import app.startup.AppInitializer;

/**
 * 图片列表Item
 */

public class PictureItemView extends ConstraintLayout {

    public CoverView itemView;
    public RelativeLayout coverLayout;
    public ImageView flameIcon;
    public ImageView lockIcon;
    /**
     * Fraction of this view's size given to the cover container; read from attributes, and the
     * default 1 means no resize.
     */
    public float scaleValue = 1;
    /**
     * One-shot flag, cleared after the first resize.
     */
    public boolean needsScale = true;

    public PictureItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PictureItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void bindExtras(MaterialInfo picture, DrawInfo draw) {
        hideFlame();
    }

    public final void updateLockIcon(MaterialInfo picture) {
        // Hidden by default; only pictures with unlockType 1 can show the lock.
        lockIcon.setVisibility(GONE);
        if (picture.unlockType == 1) {
            AlbumBean purchasePaintingItem = AppInitializer.getInstance().getParentEntity(picture.id);
            // With a parent album, the lock hides when the album's product is available or when
            // isLocked returns true for the picture; otherwise it shows.
            if (purchasePaintingItem != null) {
                String productId = ProductManager.getInstance().getProductIdForCode(purchasePaintingItem.id);
                if (FreeColorStore.getInstance().isPictureAvailable(productId)){
                    lockIcon.setVisibility(GONE);
                }else if (FreeColorStore.getInstance().isLocked(picture)) {
                    lockIcon.setVisibility(GONE);
                } else {
                    lockIcon.setVisibility(VISIBLE);
                }
            } else {
                // Without a parent album, only the all-purchased state hides the lock.
                if (FreeColorStore.getInstance().isAllPicturesPurchased()) {
                    lockIcon.setVisibility(GONE);
                } else {
                    lockIcon.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void updateNewBadge(MaterialInfo picture) {
        View newBadge = findViewById(R.id.new_iv);
        // A pushDay of 1 or less never shows the badge; pushDay 5 shows it only while the current
        // day is 5.
        if (picture.pushDay > 1 && picture.pushDay == DayManager.getInstance().getCurrentDay(BaseApp.app())) {
            newBadge.setVisibility(VISIBLE);
        } else {
            newBadge.setVisibility(GONE);
        }
    }

    public void hideFlame() {
        if (flameIcon != null) {
            flameIcon.setVisibility(GONE);
        }
    }

    /**
     * 初始化视图
     */
    public void initViews(Context context, AttributeSet attrs) {
        // 获取自定义布局属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.thumbnaoCpver);

        // Read and recycled before inflating; onSizeChanged uses scaleValue later.
        scaleValue = ta.getFloat(R.styleable.thumbnaoCpver_scale_value, 1);
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.zx0705416980, this, true);
        coverLayout = findViewById(R.id.cover_rl);
        itemView = findViewById(R.id.custom_item_view);
        findFlameIcon();
        findLockIcon();

    }

    public void findFlameIcon() {
        // The null check lets repeated calls reuse the first lookup.
        if (flameIcon == null) {
            flameIcon = findViewById(R.id.iv_flame);
        }
    }

    public final void findLockIcon() {
        if (lockIcon == null) {
            lockIcon = findViewById(R.id.lock_iv);
        }
    }

    public void bind(MaterialInfo picture, DrawInfo draw
        , Integer coverLoadWidth, Integer coverLoadHeight) {
        // bindCover also cancels a cover load still pending from an earlier bind.
        itemView.bindCover(picture, draw, coverLoadWidth, coverLoadHeight);
        itemView.setTag(picture.id);
        bindExtras(picture, draw);
        updateLockIcon(picture);
    }

    public void bindMaterial(MaterialInfo picture, DrawInfo draw
        , Integer coverLoadWidth, Integer coverLoadHeight) {
        bind(picture, draw, coverLoadWidth, coverLoadHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on the first size change with scaleValue below 1; a 300x400 view with 0.9 gives the
        // container 270x360, and later size changes leave it alone. With scaleValue 1 or more
        // nothing changes.
        if (needsScale && coverLayout != null) {
            if (scaleValue < 1) {
                needsScale = false;
                int allViewWidth = getWidth(); // 视图宽度
                int allViewHeight = getHeight(); // 视图高度
                ViewGroup.LayoutParams params = coverLayout.getLayoutParams();
                params.width = (int) (allViewWidth * scaleValue);
                params.height = (int) (allViewHeight * scaleValue);
                coverLayout.setLayoutParams(params);
            }
        }
    }

}
