/*
 * Two stacked images make up a picture thumbnail. The bottom image holds the saved coloring cover;
 * the top one holds an overlay or the untouched preview. bindCover clears state and picks which
 * files to show from the drawing's progress. loadCover then loads the bottom cover, polling on the
 * view's message queue while UnlockStore reports that file as still being saved. retryCount and
 * pendingLoad are shared by the two methods, so a rebind cancels a wait left from the previous
 * item.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.UnlockStore;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.ImageLoader;
import app.coloring.helper.ResourceUtils;
import app.coloring.helper.UiHelper;

import java.io.File;

/**
 * description：封面
 */

public class CoverView extends ConstraintLayout {

    public ImageView bottomCover;
    public ImageView topCover;

    public CoverView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CoverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflates into this view itself, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.zx1876292653, this, true);
        if (bottomCover == null) {
            bottomCover = findViewById(R.id.cover_bottom_iv);
        }
        if (topCover == null) {
            topCover = findViewById(R.id.cover_top_iv);
        }
    }

    /**
     * Counts polling runs of pendingLoad; only bindCover resets it.
     */
    public int retryCount = 0;
    /**
     * Last posted polling task, kept so bindCover can remove it from the queue.
     */
    public Runnable pendingLoad;

    /**
     * Loads the bottom cover. While the path is still reported as saving, it waits 500ms
     * and then rechecks every 300ms.
     */
    public void loadCover(final File file, final Integer coverLoadWidth, final Integer coverLoadHeight) {
        // 路径仍被占用时延时重试，最多重试10次，否则直接加载
        if (UnlockStore.getInstance().isSaving(file.getPath())) {
            postDelayed(pendingLoad =
                new Runnable() {
                    @Override
                    public void run() {
                        // The 10th retry loads even if the path is still occupied.
                        if (retryCount < 10) {
                            // Checks come at 500ms, then every 300ms; the run at 3200ms raises the
                            // count to 10 and loads whatever is on disk. A run that finds the
                            // count already at 10 does nothing.
                            retryCount++;
                            // If the bottom image is gone, the task stops without reposting.
                            if (getBottomCover(CoverView.this) != null) {
                                if (retryCount < 10 && UnlockStore.getInstance().isSaving(file.getPath())) {
                                    postDelayed(this, 300);
                                } else {
                                    // 刷新图片，开始加载
                                    ImageLoader.load(getBottomCover(CoverView.this), file, coverLoadWidth,
                                        coverLoadHeight);
                                }
                            }
                        }
                    }
                }, 500);
        } else {
            ImageLoader.load(bottomCover, file, coverLoadWidth, coverLoadHeight);
        }
    }

    public static ImageView getBottomCover(CoverView view) {
        return view.bottomCover;
    }

    public void bindCover(MaterialInfo item, DrawInfo draw
        , Integer coverLoadWidth, Integer coverLoadHeight) {
        // 设置缩略图
        retryCount = 0;
        // Cancelling before choosing new images keeps a delayed load for the previous item from
        // landing on this view afterward.
        removeCallbacks(pendingLoad);
        if (bottomCover != null) {
            bottomCover.setVisibility(GONE);
        }
        if (topCover != null) {
            topCover.setVisibility(GONE);
        }
        File coverImg = null;
        String thumbnailPath = DrawIdUtils.getPictureDir(item.id);
        // Progress with at least one color step means a saved cover may exist; without it, only
        // the preview on the top image is shown.
        if (draw != null && (draw.colorStackItems != null && !draw.colorStackItems.isEmpty())){
            String relativePath = DrawIdUtils.getCoverPath(thumbnailPath,
                draw.ColorDrawId);
            coverImg = new File(relativePath);
            if (coverImg.exists()) {
                // 图片已存在，直接加载
                bottomCover.setVisibility(VISIBLE);
                // A file that exists may still be mid-save, hence loadCover's wait instead of a
                // direct load.
                loadCover(coverImg, coverLoadWidth, coverLoadHeight);
            } else {
                String relativePaintPath = DrawIdUtils.getFallbackCoverPath(thumbnailPath, draw.ColorDrawId);
                File deletePaintPathFile = new File(relativePaintPath);
                // 图片已存在，直接加载
                if (deletePaintPathFile.exists()) {
                    bottomCover.setVisibility(VISIBLE);
                    // The fallback file is loaded at once, without the saving check.
                    ImageLoader.load(bottomCover, deletePaintPathFile, coverLoadWidth, coverLoadHeight);
                }
            }
            String topCoverPath = DrawIdUtils.getTopCoverPath(thumbnailPath);
            // The top image stays visible only when the path is non-empty and the file exists;
            // either miss hides it again.
            if (!TextUtils.isEmpty(topCoverPath)) {
                topCover.setVisibility(VISIBLE);
                File topCoverImg = new File(topCoverPath);
                if (topCoverImg.exists()) {
                    ImageLoader.load(topCover, topCoverImg, coverLoadWidth, coverLoadHeight);
                } else {
                    topCover.setVisibility(GONE);
                }
            } else {
                topCover.setVisibility(GONE);
            }
        }else {
            topCover.setVisibility(VISIBLE);
            // The bottom image stays hidden in this branch, since it was cleared above.
            UiHelper.loadPreviewImage(item, ResourceUtils.resolveSourceImage(item.sourceImg), topCover);
        }
    }
}
