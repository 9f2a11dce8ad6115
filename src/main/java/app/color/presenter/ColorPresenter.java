/*
 * Runs the coloring screen. Binding creates a PlayTimer for the material and colour id and shares
 * its DrawInfo, wires the toolbar and palette label, shows the loading overlay and asks the timer
 * to report the play. The timer's callback builds the BrushPresenter, attaches the canvas and
 * starts timing once the overlay is gone. Each fill is appended to draw.colorStackItems; undo and
 * delete edit that list, and the toolbar is refreshed after every change. Saving captures the GL
 * surface and writes two PNGs on a pool thread while the drawing's key is held in UnlockStore.
 */
package app.color.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.Toast;

import androidx.navigation.Navigation;

import com.app.newziyou.R;
import com.app.newziyou.bean.ColorPosition;
import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.bean.pick.ColorGroupBean;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.app.newziyou.views.ColorPickerView;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.util.List;

import app.coloring.ColorNameTranslator;
import app.coloring.ColorPickerManager;
import app.coloring.FreeColorStore;
import app.coloring.PictureLoader;
import app.coloring.UnlockStore;
import app.coloring.helper.DrawIdUtils;
import app.coloring.helper.GameAnalytics;
import app.coloring.helper.UiHelper;
import app.coloring.model.CloseEvent;
import app.gl.render.BrushPresenter;
import app.gl.render.SceneRenderer;
import app.gl.render.SelectListener;
import app.playback.PlayTimer;
import app.plugin.callback.ResultCallback;
import app.plugin.util.ThreadPool;

/**
 * The coloring screen: shows the loading overlay while PlayTimer has the picture package fetched
 * and converted, then puts the canvas up with the drawing's fills. Taps fill areas in the colour
 * the palette gives; the toolbar undoes, clears, toggles find, saves and goes back.
 */
public class ColorPresenter extends BasePresenter<Zx633241241Binding> implements ToolbarController.ToolbarListener, SelectListener {
    public final MaterialInfo material;
    public final String colorId;
    public PlayTimer timer;
    public DrawInfo draw;
    /**
     * Null until the picture has loaded; onPictureReady, onSave and onFindToggled branch on it.
     */
    public BrushPresenter brush;
    public final CanvasController canvas = new CanvasController();
    public final ToolbarController toolbar = new ToolbarController();
    public final LoadingDialog loading = new LoadingDialog();
    public boolean findEnabled;
    /**
     * Set in onBind; onPictureReady subtracts it to get the load time it logs as loaded or failed.
     */
    public long loadStart;

    public ColorPresenter(MaterialInfo material, String colorId) {
        this.material = material;
        this.colorId = colorId;
    }

    @Override
    public void onBind() {
        super.onBind();
        // A fresh timer on every bind; draw is the timer's own DrawInfo object, so fills added
        // here go into the timer's record.
        timer = new PlayTimer(material, colorId);
        draw = timer.draw;
        toolbar.bindViews(binding);
        toolbar.setListener(this);
        toolbar.updateStack(draw);
        binding.platView.setOnColorItemClickListener(new ColorPickerView.OnColorItemClickListener() {
            @Override
            public void onColorItemClick(ColorGroupBean group) {
                showGroupName(group);
            }
        });
        // Fills the label at once from the current selection, before any tap; a null group leaves
        // it empty.
        showGroupName(ColorPickerManager.getInstance().selectedGroup);
        loading.bind(binding);
        loading.show(material, draw);
        loadStart = System.currentTimeMillis();
        GameAnalytics.logLoadStart(material);
        // The result can arrive after the view is gone; unbind nulls the binding, so the isBound
        // check keeps onPictureReady from touching it.
        timer.reportPlay(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean ok) {
                if (isBound()) {
                    onPictureReady(ok);
                }
            }
        });
    }

    /** The palette's page name: the group's colour name. */
    public void showGroupName(ColorGroupBean group) {
        binding.platPageName.setText(group == null ? "" : ColorNameTranslator.getInstance().translate(group.colorBaseName));
    }

    public void onPictureReady(boolean ok) {
        // GameAnalytics takes the load time in milliseconds.
        int millis = (int) (System.currentTimeMillis() - loadStart);
        if (ok) {
            List<ColorPosition> areas = PictureLoader.getInstance().loadAreas(material.id, DrawIdUtils.getDrawKey(material.id));
            brush = BrushPresenter.load(DrawIdUtils.getPngPath(material.id), areas, draw);
        }
        // Either the package failed or BrushPresenter.load gave nothing back; both cases log a
        // failure, show a toast and leave the screen.
        if (brush == null) {
            GameAnalytics.logLoadFail(material, millis);
            Toast.makeText(BaseApp.app(), R.string.color_load_failed, Toast.LENGTH_SHORT).show();
            Navigation.findNavController(binding.getRoot()).navigateUp();
            return;
        }
        GameAnalytics.logLoadOver(material, millis);
        canvas.attach(binding, brush, this);
        // Timing starts only in the dismiss callback, so the time spent loading is not counted as
        // play.
        loading.dismiss(getHandler(), new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer o) {
                GameAnalytics.logStart(material);
                timer.startTiming();
            }
        });
    }

    @Override
    public void onItemSelected(ColorStackItem item, ColorPosition area, int tapX, int tapY, float normX, float normY) {
        // The canvas is painted before the item is recorded, and the stack then holds every fill
        // in order for undo.
        canvas.applyStroke(item, area, tapX, tapY, normX, normY);
        draw.colorStackItems.add(item);
        toolbar.updateStack(draw);
        // With shake on, each fill gives a short buzz (UiHelper's 50 ms default).
        if (FreeColorStore.getInstance().isShakeOn()) {
            UiHelper.vibrate(null);
        }
    }

    @Override
    public void onPan(float dx, float dy) {
    }

    @Override
    public void onScaleChanged(float scaleFactor, boolean sendBroadcast) {
    }

    @Override
    public void onReset() {
    }

    /**
     * The undone area is drawn again with the fill it had before, or with white paper when it had
     * none.
     */
    @Override
    public void onUndo() {
        if (draw.colorStackItems.isEmpty()) {
            return;
        }
        // Example: a stack whose items have areaColor 7, 3, 7 loses the last one, and the loop
        // keeps the last remaining match, the first item.
        ColorStackItem undone = draw.colorStackItems.removeLast();
        ColorStackItem previous = null;
        for (ColorStackItem item : draw.colorStackItems) {
            if (item.areaColor == undone.areaColor) {
                previous = item;
            }
        }
        if (previous == null) {
            previous = new ColorStackItem();
            // Index and colour are copied so the canvas repaints the same area that was undone.
            previous.areaIndex = undone.areaIndex;
            previous.areaColor = undone.areaColor;
            previous.colorType = 1;
            previous.baseColor = "#ffffff";
        }
        canvas.setColorItem(previous);
        toolbar.updateStack(draw);
    }

    @Override
    public void onDelete() {
        // Clears the history along with the canvas; a later undo finds the stack empty and
        // returns.
        draw.colorStackItems.clear();
        canvas.reset();
        toolbar.updateStack(draw);
    }

    @Override
    public void onFindToggled(boolean enable) {
        findEnabled = enable;
        // Switching find on brings an area with no fill yet into view.
        if (enable && brush != null) {
            ColorPosition area = brush.findUnfilledArea();
            if (area != null) {
                canvas.view.getBaseGLViewHelper().showArea(area);
            }
        }
    }

    /**
     * Stores the record, marks the drawing busy until the snapshot files are written, tells the
     * lists to refresh and opens the finish screen, which waits for the files.
     */
    @Override
    public void onSave() {
        // There is nothing to capture before the picture has loaded.
        if (brush == null) {
            return;
        }
        timer.stopTiming();
        draw.updateTime = System.currentTimeMillis();
        final String dir = DrawIdUtils.getDrawFolder(material.id);
        // The key is added before the capture is requested and removed only after both files are
        // written, so the finish screen can wait on it.
        final String busyKey = DrawIdUtils.buildDrawId(DrawIdUtils.materialKey(material.id), draw.ColorDrawId);
        UnlockStore.getInstance().add(busyKey);
        // The callback is set before the capture is queued so the snapshot has a receiver; file
        // writing then moves off the render thread to the pool.
        brush.setSnapshotCallback(new ResultCallback<Bitmap>() {
            @Override
            public void onResult(final Bitmap snapshot) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        writeSnapshot(snapshot, dir);
                        UnlockStore.getInstance().remove(busyKey);
                    }
                });
            }
        });
        // The capture request runs on the GL thread through queueEvent, and requestRender then
        // asks for a frame in which it can happen.
        final SceneRenderer renderer = canvas.view.getBaseGLViewHelper().renderer;
        canvas.view.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.requestCapture();
            }
        });
        canvas.view.requestRender();
        // The record is stored and CloseEvent posted before navigating, without waiting for the
        // snapshot files.
        FreeColorStore.getInstance().addDraw(material.id, draw);
        EventBus.getDefault().post(new CloseEvent());
        Bundle args = new Bundle();
        args.putSerializable("Titnelairetamy", material);
        args.putSerializable("COLOR_ID", draw.ColorDrawId);
        Navigation.findNavController(binding.getRoot()).navigate(R.id.action_global_toNemgarfhsnifroloceerft, args);
    }

    /** The fill layer at picture size, and the cover: fills with the line art on top. */
    public void writeSnapshot(Bitmap snapshot, String dir) {
        try {
            // The surface snapshot is scaled to the picture's own width and height with filtering.
            Bitmap color = Bitmap.createScaledBitmap(snapshot, brush.imageWidth, brush.imageHeight, true);
            // A mutable copy, so the line art can be drawn on the cover while the fill layer stays
            // unchanged.
            Bitmap cover = color.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap line = BitmapFactory.decodeFile(DrawIdUtils.getSourceFile(dir));
            // Without a decodable line file the cover is the same as the fill layer.
            if (line != null) {
                new Canvas(cover).drawBitmap(line, 0, 0, null);
            }
            try (FileOutputStream out = new FileOutputStream(DrawIdUtils.getColorFile(dir, draw.ColorDrawId))) {
                color.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (FileOutputStream out = new FileOutputStream(DrawIdUtils.getCoverPath(dir, draw.ColorDrawId))) {
                cover.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack() {
        Navigation.findNavController(binding.getRoot()).navigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // canvas.view stays null until the picture loads, so before that neither the surface nor
        // the timer is resumed or paused.
        if (canvas.view != null) {
            canvas.view.onResume();
            timer.startTiming();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (canvas.view != null) {
            timer.stopTiming();
            canvas.view.onPause();
        }
        // Runs whether or not a surface exists.
        canvas.pauseView();
    }

    @Override
    public void onUnbind() {
        // The canvas is detached before the base class clears pending handler messages and the
        // binding.
        canvas.onDetach();
        super.onUnbind();
    }
}
