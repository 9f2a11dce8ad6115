/*
 * Builds one shareable picture from a drawing's source layer and color layer, then either saves it
 * to the gallery or writes it to a share file and hands it to a share target. composeBitmaps does
 * the drawing for every flow. saveMergedBitmap and composeAndSave give it only the two layers,
 * while shareArtworkTo adds an optional view capture as an overlay. Both public flows load the
 * layers through DrawIdUtils, falling back to the default color file when the drawing's own color
 * file is absent. They recycle the input bitmaps once the merge is done, so callers must not reuse
 * bitmaps they pass in.
 */
package app.coloring.helper;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.plugin.utils.PermissionHelper;
import app.plugin.utils.ShareUtils;
import app.plugin.util.ThreadPool;
import app.plugin.utils.Toaster;
import app.sdk.Analytics;
import app.core.utils.ImageStore;

import java.io.File;
import java.util.UUID;

public class BitmapShare {
    /**
     * A thin entry point: m and cd are passed on, but composeAndSave does not read them. Both
     * bitmaps are recycled before this returns.
     */
    public static boolean saveMergedBitmap(Bitmap bgBmp, Bitmap fgBmp,
                                           MaterialInfo m, DrawInfo cd)
    {
        return composeAndSave(bgBmp, fgBmp, m, cd);
    }

    /**
     * Returns null only when both layers are null. The output takes the size of the first non-null
     * layer, or the frame's size when a frame is given. For example, a 1000x1000 background with a
     * 200 px logo and a 300 px info image gives a 1000x1600 canvas. RGB_565 has no alpha, so the
     * white fill shows wherever the layers are transparent.
     */
    public static Bitmap composeBitmaps(Bitmap bgBmp, Bitmap fgBmp,
                                        Bitmap stickerBmp, Bitmap bgFrameBmp,
                                        Bitmap topRightBmp,
                                        Bitmap infoBmp, Bitmap logoBmp)
    {
        if(bgBmp==null&&fgBmp==null)
            return null;

        int bg_w, bg_h, out_w, out_h;
        if(bgBmp!=null) {
            bg_w = bgBmp.getWidth();
            bg_h = bgBmp.getHeight();
            out_w = bg_w;
            out_h = bg_h;
        } else {
            bg_w = fgBmp.getWidth();
            bg_h = fgBmp.getHeight();
            out_w = bg_w;
            out_h = bg_h;
        }
        if(bgFrameBmp!=null) {
            out_w = bgFrameBmp.getWidth();
            out_h = bgFrameBmp.getHeight();
        }

        // Extra room below the picture for the logo and the info image
        Bitmap mergedBitmap;
        if (infoBmp != null && logoBmp != null) {
            mergedBitmap = Bitmap.createBitmap(out_w, infoBmp.getHeight() + out_h + logoBmp.getHeight() + 100, Bitmap.Config.RGB_565);
        } else {
            mergedBitmap = Bitmap.createBitmap(out_w, out_h, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawColor(Color.WHITE);

        if(bgFrameBmp!=null) {


            int w = bgFrameBmp.getWidth();
            int h = bgFrameBmp.getHeight();
            // With a frame, both layers are inset by 5% of the frame's width on the left and right
            // and by 5% of its height on the top and bottom, each stretched to fit. A 1000x1200
            // frame gives d=50, md=60 and a destination rect of (50,60)-(950,1140). The frame is
            // drawn last, so it covers the layer edges.
            int d = (int) (w*0.05f);
            int md = (int) (h*0.05f);
            int dest_w, dest_h, dest_x, dest_y;


            if(fgBmp!=null) {
                dest_w = out_w - d * 2;
                dest_h = out_h - md * 2;
                dest_x = d;
                dest_y = md;

                int src_h = fgBmp.getHeight();
                int src_w = fgBmp.getWidth();


                canvas.drawBitmap(fgBmp, new Rect(0, 0, src_w, src_h),
                        new Rect(dest_x, dest_y, dest_x + dest_w, dest_y + dest_h), null);
            }
            // The background is drawn after the foreground, so its opaque pixels cover the color
            // layer.
            if(bgBmp!=null) {
                dest_w = out_w - d * 2;
                dest_h = out_h - md * 2;
                dest_x = d;
                dest_y = md;
                canvas.drawBitmap(bgBmp, new Rect(0, 0, bg_w, bg_h),
                        new Rect(dest_x, dest_y, dest_x + dest_w, dest_y + dest_h), null);
            }

            canvas.drawBitmap(bgFrameBmp, new Rect(0, 0, w, h),
                    new Rect(0, 0, w, h), null);
        }
        else {
            if(fgBmp!=null) {
                int src_h = fgBmp.getHeight();
                int src_w = fgBmp.getWidth();
                canvas.drawBitmap(fgBmp, new Rect(0, 0, src_w, src_h),
                        new Rect(0, 0, out_w, out_h), null);
            }

            // Without a frame the foreground is stretched to the output size. The background is
            // drawn at its own size, because out_w and out_h equal its dimensions whenever it is
            // non-null.
            if(bgBmp!=null) {
                canvas.drawBitmap(bgBmp, new Rect(0, 0, out_w, out_h),
                        new Rect(0, 0, out_w, out_h), null);
            }
        }
        if(stickerBmp!=null) {
            int w = stickerBmp.getWidth();
            int h = stickerBmp.getHeight();

            int dest_x = 0;
            int dest_y = 0;
            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f);
            // The sticker keeps its own size and is offset from the top-left by 20% of its own
            // width and height, so a 100x50 sticker lands at (20,10).
            matrix.postTranslate(dest_x + w * 0.2f, dest_y + h * 0.2f);
            canvas.drawBitmap(stickerBmp, matrix, null);
        }

        if(topRightBmp!=null) {
            int w = topRightBmp.getWidth();
            int h = topRightBmp.getHeight();

            int dest_x = 0;
            int dest_y = 0;
            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f);
            // The image is first rotated 20 degrees counter-clockwise about the canvas origin,
            // then moved to (out_w - w, out_h - h). That is where the unrotated image would touch
            // the bottom-right corner of the picture area; the rotation shifts the drawn corners
            // away from that box.
            matrix.postRotate(-20);
            matrix.postTranslate(dest_x + out_w - w, dest_y + out_h - h);
            canvas.drawBitmap(topRightBmp, matrix, null);
        }

        float infoTop = 0f;
        if(logoBmp!=null) {
            int w = logoBmp.getWidth();
            int h = logoBmp.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f);
            // The logo keeps its size, is centered horizontally and starts 15 px below the picture
            // area. infoTop records where the logo ends so the info image can follow it.
            matrix.postTranslate(out_w / 2f - w / 2f, out_h + 15);
            canvas.drawBitmap(logoBmp, matrix, null);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#444246"));
            paint.setTextSize(30);
            paint.setFakeBoldText(true);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            infoTop = out_h + 15 + h;
        }

        // When no logo was drawn, infoTop stays 0, so the info image is placed 35 px from the top
        // of the canvas, over the picture.
        if(infoBmp!=null) {
            int w = infoBmp.getWidth();
            infoBmp.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(0.9f, 0.9f);
            // The scale is applied before the translate, so centering uses the scaled width: a 400
            // px wide image becomes 360 px and starts at out_w/2 - 180.
            matrix.postTranslate(out_w / 2f - w / 2f * 0.9f, infoTop + 35);
            canvas.drawBitmap(infoBmp, matrix, null);
        }

        canvas.save();
        canvas.restore();

        return mergedBitmap;
    }

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }


    /**
     * Composes only the two layers and saves the result to the gallery, named after the current
     * epoch time in milliseconds. Both inputs are then recycled whether or not the save succeeded.
     * The returned flag is the gallery save result.
     */
    public static boolean composeAndSave(Bitmap bgBmp, Bitmap fgBmp,
                                  MaterialInfo m, DrawInfo cd)
    {
        Bitmap mergedBitmap = composeBitmaps(bgBmp, fgBmp, null, null, null, null, null) ;

        boolean ret = ImageStore.saveToGallery(BaseApp.app(),  String.valueOf(System.currentTimeMillis()), mergedBitmap);

        if(bgBmp!=null && !bgBmp.isRecycled()) {
            bgBmp.recycle();
        }

        if(fgBmp!=null && !fgBmp.isRecycled()) {
            fgBmp.recycle();
        }

        return ret;
    }

    /**
     * From API S onward no storage permission is checked; below that, WRITE_EXTERNAL_STORAGE is
     * required. Loading, composing and saving run on the thread pool, and the result toast is
     * posted back through Analytics.runOnMain. An OutOfMemoryError during that work is only
     * printed, so no toast appears. Without permission, a toast is shown and the permission
     * request is started; the share itself is not retried here.
     */
    public static void shareColoredImage(final MaterialInfo m, final DrawInfo cd) {
        boolean hasPermission;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S) {
            hasPermission = true;
        }
        else {
            hasPermission = PermissionHelper.hasPermission(BaseApp.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasPermission) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String dir = DrawIdUtils.getDrawFolder(m.id);
                        Bitmap base = ImageStore.loadBitmap(DrawIdUtils.getSourceFile(dir));
                        String colorPath = DrawIdUtils.getColorFile(dir, cd.ColorDrawId);
                        final boolean saved = saveMergedBitmap(base,
                                new File(colorPath).exists() ? ImageStore.loadBitmap(colorPath)
                                        : ImageStore.loadBitmap(DrawIdUtils.getDefaultColorFile(dir, cd.ColorDrawId)), m, cd);

                        Analytics.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (saved) {
                                    Toaster.getInstance().show(BaseApp.getActivity(), BaseApp.app().getResources().getString(R.string.free_color_17));
                                } else {
                                    Toaster.getInstance().show(BaseApp.getActivity(), BaseApp.app().getResources().getString(R.string.free_color_18));
                                }
                            }
                        });

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Activity act = BaseApp.getActivity();
            Toaster.getInstance().show(act, act.getResources().getString(R.string.free_color_16));
            PermissionHelper.requestPermission(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},957);
        }
    }

    public static void shareArtwork(final MaterialInfo m, final DrawInfo cd) {
        shareArtworkFromView(m, cd, null);
    }

    /** Share the colored artwork, optionally with a screenshot of {@code capture} view placed as overlay. */
    public static void shareArtworkFromView(final MaterialInfo m, final DrawInfo cd, View capture) {
        shareArtworkTo(m, cd, capture, null);
    }

    /** Share the colored artwork, optionally with a screenshot of {@code capture} view placed as overlay and launching directly to a target platform. */
    public static void shareArtworkTo(final MaterialInfo m, final DrawInfo cd, View capture, String target) {
        // Runs entirely on the calling thread: the layers are loaded from disk, composed and
        // written to the share path before ShareUtils is called.
        String dir = DrawIdUtils.getDrawFolder(m.id);
        Bitmap base = ImageStore.loadBitmap(DrawIdUtils.getSourceFile(dir));
        String colorPath = DrawIdUtils.getColorFile(dir, cd.ColorDrawId);
        Bitmap color = new File(colorPath).exists() ? ImageStore.loadBitmap(colorPath)
                : ImageStore.loadBitmap(DrawIdUtils.getDefaultColorFile(dir, cd.ColorDrawId));

        Bitmap overlay = null;
        if (capture != null) {
            overlay = ImageStore.captureView(capture);
        }

        // The view capture goes in the topRightBmp slot, so it is drawn with that slot's rotation
        // and bottom-right placement.
        Bitmap merged = composeBitmaps(base, color, null, null, overlay, null, null);
        if (merged != null && !merged.isRecycled()) {
            String path = DrawIdUtils.getSharePath(dir);
            ImageStore.saveBitmapTo(merged, path);
            // A null or empty target uses the generic share, and "FB" and "INS" pick the platform
            // helpers. Any other value writes the file but shares nothing.
            if (TextUtils.isEmpty(target)) {
                ShareUtils.shareGeneric(BaseApp.getActivity(), path);
            } else if ("FB".equals(target)) {
                ShareUtils.shareToFacebook(BaseApp.getActivity(), path);
            } else if ("INS".equals(target)) {
                ShareUtils.shareToInstagram(BaseApp.getActivity(), path);
            }
            if (base != null && !base.isRecycled()) base.recycle();
            if (color != null && !color.isRecycled()) color.recycle();
            if (overlay != null && !overlay.isRecycled()) overlay.recycle();
        }
    }

}
