package app.gl.render;

import android.opengl.GLES20;

/**
 * The screen background around the picture, and the white paper a drawing starts from.
 */
public class BackgroundRenderer {
    public final BrushPresenter host;

    public BackgroundRenderer(BrushPresenter host) {
        this.host = host;
    }

    /**
     * Nothing to look up, since this renderer only clears.
     */
    public void initLocations() {
    }

    public void render(Object unused) {
        GLES20.glClearColor(0.953f, 0.933f, 0.976f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The clear colour is reset to white, so a later clear that sets no colour of its own
        // gives white paper.
        GLES20.glClearColor(1f, 1f, 1f, 1f);
    }

    public void drawDefault(Object unused) {
        GLES20.glClearColor(1f, 1f, 1f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
