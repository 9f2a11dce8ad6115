package app.gl.render;

import android.opengl.GLES20;

public class RenderTarget {
    // When true the texture uses GL_NEAREST filtering, otherwise GL_LINEAR.
    public boolean linearFilter;
    public int width = 0;
    public int height = 0;
    public int framebufferId = 0;
    public int textureId = 0;

    public RenderTarget() {
        this.linearFilter = true;
    }

    /**
     * The texture is created lazily on first attach at the size given to init, then bound to the
     * framebuffer's colour attachment on every attach.
     */
    public boolean attach() {
        if (this.textureId == 0) {
            this.textureId = createTexture(this.width, this.height, 6408);
        }
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureId, 0);
        return true;
    }

    public final int createTexture(int w, int h, int format) {
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        int id = textureIds[0];
        GLES20.glBindTexture(3553, textureIds[0]);
        if (this.linearFilter) {
            GLES20.glTexParameteri(3553, 10241, 9728);
            GLES20.glTexParameteri(3553, 10240, 9728);
        } else {
            GLES20.glTexParameteri(3553, 10241, 9729);
            GLES20.glTexParameteri(3553, 10240, 9729);
        }
        // Both wrap directions are clamped to the edge.
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        // Passing null data allocates storage without uploading pixels.
        GLES20.glTexImage2D(3553, 0, format, w, h, 0, format, 5121, null);
        return textureIds[0];
    }

    public void unbind() {
        GLES20.glBindFramebuffer(36160, 0);
    }

    public int getTexture() {
        return this.textureId;
    }

    /**
     * Only the framebuffer is generated here; no texture exists until attach is called. A target
     * initialised again deletes its old framebuffer and texture, so attach makes the texture at
     * the new size.
     */
    public boolean init(int w, int h, boolean linear) {
        if (this.framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        this.width = w;
        this.height = h;
        this.linearFilter = linear;
        int[] buffers = new int[1];
        GLES20.glGenFramebuffers(1, buffers, 0);
        int framebuffer = buffers[0];
        this.framebufferId = buffers[0];
        GLES20.glBindFramebuffer(36160, 0);
        return true;
    }
}
