/*
 * Times how long a material is played and reports it. reportPlay asks PictureLoader for the
 * picture path, then tells the listener on the main thread whether a path came back. startTiming
 * and stopTiming bracket a session. stopTiming logs the elapsed whole seconds, adds them to the
 * shared DrawInfo record and stores it in FreeColorStore, then logs progress as the size of the
 * colour stack.
 */
package app.playback;

import com.app.newziyou.bean.DrawInfo;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.coloring.FreeColorStore;
import app.coloring.PictureLoader;
import app.coloring.helper.GameAnalytics;
import app.sdk.Analytics;
import app.plugin.callback.ResultCallback;

/**
 * Tracks the play time of a material and logs it.
 **/
public class PlayTimer {

    public PlayTimer(MaterialInfo material, String touchTag) {
        this.material = material;
        draw = FreeColorStore.getInstance().getOrCreateDraw(material, touchTag);
    }

    public MaterialInfo material;
    public DrawInfo draw;//记录颜色数据
    /**
     * Set to false when reportPlay starts and to true once its result is handled on the main
     * thread.
     */
    public boolean reported = false;
    /**
     * Zero means no session is being timed; startTiming sets it and stopTiming resets it.
     */
    public long startMillis;

    public void reportPlay(final ResultCallback<Boolean> listener) {
        reported = false;
        final long start = System.currentTimeMillis();
        PictureLoader.getInstance().getPicturePath(BaseApp.getActivity(),
                material.materialName, material.id, material.sourceUrl, new ResultCallback<String>() {
                    @Override
                    public void onResult(final String path) {
                        // The result is handled on the main thread, so listener also runs there.
                        Analytics.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                reported = true;
                                long use = System.currentTimeMillis() - start;
                                use = use / 1000;
                                // A null path means no picture was found and the listener gets
                                // false; any path gives true.
                                if (path == null) {
                                    if (listener != null) {
                                        listener.onResult(false);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onResult(true);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Adds the seconds since startTiming to the record and returns the new total without saving
     * it; startMillis is left as is, so a second call counts the same span again. Before
     * startTiming or after stopTiming (startMillis zero) nothing is added.
     */
    public int addPlayTime() {
        if (draw == null) {
            return 0;
        }
        long now = System.currentTimeMillis();
        int playMillis = startMillis > 0 ? (int) (now - startMillis) : 0;
        // Integer division drops the fraction, so 2,999 ms adds 2 s.
        draw.totalPlayTime += playMillis / 1000;//ms转s
        return draw.totalPlayTime;
    }

    public void startTiming() {
        startMillis = System.currentTimeMillis();
    }


    public void stopTiming() {
        if (startMillis > 0) {
            // Example: started at 10,000 ms and stopped at 75,500 ms gives 65,500 ms, so 65 s are
            // logged and added.
            int playMillis = (int) (System.currentTimeMillis() - startMillis);
            // A zero or negative span, as when the clock moves back, logs and adds nothing.
            if (playMillis > 0) {
                GameAnalytics.logLevelGaming(material, playMillis / 1000);
                GameAnalytics.logGaming(material, playMillis / 1000);
                if (draw != null) {
                    draw.totalPlayTime += playMillis / 1000;//ms转s
                    // Stores the record under material.id so that the new total is kept.
                    FreeColorStore.getInstance().addDraw(material.id, draw);
                }
            }
        }
        // Reset even when nothing was logged, so a repeated stopTiming never counts a span twice.
        startMillis = 0;

        if (draw != null) {
            // Progress is logged on every stop while a record exists, even if no time was counted;
            // a null stack counts as 0.
            if (draw.colorStackItems != null) {
                GameAnalytics.logProgress(material, draw.colorStackItems.size());
            } else {
                GameAnalytics.logProgress(material, 0);
            }
        }
    }
}
