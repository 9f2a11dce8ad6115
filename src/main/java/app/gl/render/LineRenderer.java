/*
 * Draws the line-art bitmap over the picture once initLocations has uploaded it as a texture on
 * the GL thread.
 */
package app.gl.render;

import java.nio.FloatBuffer;

/**
 * The line art (line.png of the package) on top of the fills.
 */
public class LineRenderer {
    public final BrushPresenter host;
    public int program;
    public int lineTexture;
    public FloatBuffer quad;

    public LineRenderer(BrushPresenter host) {
        this.host = host;
    }

    public void initLocations() {
        program = GlHelper.createProgram(ColorMaskRenderer.VERTEX, CompositeLayer.FRAGMENT);
        lineTexture = GlHelper.createTexture(host.lineBitmap);
        quad = GlHelper.quadBuffer();
    }

    public void draw(float[] mvp, int viewportWidth) {
        // Flip 0 is used because the bitmap upload already puts its top row at v = 0, matching the
        // quad.
        CompositeLayer.drawTexture(program, quad, mvp, lineTexture, 0f, 1f);
    }
}
