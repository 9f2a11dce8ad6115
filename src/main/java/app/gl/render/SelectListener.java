/*
 * Callbacks for pans, scale changes, resets and tap selections; onItemSelected also gets the tap's
 * raw and normalised coordinates.
 */
package app.gl.render;

import com.app.newziyou.bean.ColorPosition;
import com.app.newziyou.bean.ColorStackItem;

public interface SelectListener {
    void onPan(float dx, float dy);

    void onScaleChanged(float scaleFactor, boolean sendBroadcast);

    void onReset();

    void onItemSelected(ColorStackItem cti, ColorPosition selectItemBean, int tapX, int tapY, float normX, float normY);
}
