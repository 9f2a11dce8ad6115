package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.app.newziyou.bean.ColorPosition;
import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.SelectedColor;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import app.coloring.helper.DrawIdUtils;
import app.plugin.callback.ResultCallback;
import app.svg.SvgConverter;

/**
 * The canvas model: the loaded picture (line art, area map and areas of its converted folder)
 * and the drawing whose fills it holds. Snapshots read back from the GL target are handed on.
 */
public class BrushPresenter {
    public int imageWidth;
    public int imageHeight;
    public boolean released;
    public Bitmap lineBitmap;
    public Bitmap areaMap;
    public List<ColorPosition> areas;
    public DrawInfo draw;
    public ResultCallback<Bitmap> snapshotCallback;

    /**
     * folder is the converted picture folder (svg2png.png and the area map); null when either
     * image cannot be read.
     */
    public static BrushPresenter load(String folder, List<ColorPosition> areas, DrawInfo draw) {
        // Both images come from the same folder. A missing or unreadable file decodes to null.
        Bitmap line = BitmapFactory.decodeFile(new File(folder, DrawIdUtils.LINE_FILE).getPath());
        Bitmap map = BitmapFactory.decodeFile(new File(folder, SvgConverter.AREA_MAP).getPath());
        // Any missing piece makes the whole load fail with null.
        if (line == null || map == null || areas == null) {
            return null;
        }
        BrushPresenter presenter = new BrushPresenter();
        presenter.lineBitmap = line;
        presenter.areaMap = map;
        // The size is taken from the area map because findArea indexes that map.
        presenter.imageWidth = map.getWidth();
        presenter.imageHeight = map.getHeight();
        presenter.areas = areas;
        presenter.draw = draw;
        // draw must not be null. A null fill list is replaced, so getColorItems never returns
        // null.
        if (draw.colorStackItems == null) {
            draw.colorStackItems = new LinkedList<>();
        }
        return presenter;
    }

    public LinkedList<ColorStackItem> getColorItems() {
        return draw.colorStackItems;
    }

    public ColorStackItem createColorItem(ColorPosition area, SelectedColor color) {
        // Stores the area's position in areas and its key colour. An area not in the list gives
        // index -1.
        return new ColorStackItem(areas.indexOf(area), area.getAreaColorARGB(), color);
    }

    /** The area whose key colour is at image pixel (px, py), or null outside every area. */
    public ColorPosition findArea(int px, int py) {
        // getPixel throws outside the bitmap, so those points are rejected first.
        if (px < 0 || py < 0 || px >= imageWidth || py >= imageHeight) {
            return null;
        }
        // Matching needs the exact ARGB value. A blended pixel between areas matches none and
        // gives null.
        int key = areaMap.getPixel(px, py);
        for (ColorPosition area : areas) {
            // When two areas share a key colour, the first one in the list wins.
            if (area.getAreaColorARGB() == key) {
                return area;
            }
        }
        return null;
    }

    /** The first area that no fill of the drawing covers, or null when every area has one. */
    public ColorPosition findUnfilledArea() {
        for (ColorPosition area : areas) {
            boolean filled = false;
            // Fills are matched by key colour, not index. The loop does not stop early, so the
            // cost is areas × fills.
            for (ColorStackItem item : draw.colorStackItems) {
                filled |= item.areaColor == area.getAreaColorARGB();
            }
            if (!filled) {
                return area;
            }
        }
        return null;
    }

    public void setSnapshotCallback(ResultCallback<Bitmap> callback) {
        this.snapshotCallback = callback;
    }

    /** Runs on the GL thread. */
    public void onSnapshot(Bitmap bitmap) {
        // Runs on the GL thread, so a receiver that touches views must post that work itself.
        // Without a callback the bitmap is dropped.
        if (snapshotCallback != null) {
            snapshotCallback.onResult(bitmap);
        }
    }

    /** The model keeps nothing running between frames, so a pause has nothing to stop. */
    public void pause() {
    }
}
