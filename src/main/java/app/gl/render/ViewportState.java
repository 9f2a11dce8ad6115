package app.gl.render;

/**
 * The size of the picture being drawn, taken from the host when the surface is created.
 */
public class ViewportState {
    public final BrushPresenter host;
    public int width;
    public int height;

    public ViewportState(BrushPresenter host) {
        this.host = host;
    }

    public void init() {
        // These are copied at this call, so later changes on the host are not seen until init runs
        // again.
        width = host.imageWidth;
        height = host.imageHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
