/*
 * Wraps an offscreen framebuffer with one RGBA colour texture so a scene can be drawn into a
 * texture and sampled later. init generates the framebuffer and records size and filtering; attach
 * creates the texture on first use and binds the framebuffer with it as colour attachment 0;
 * unbind restores the default framebuffer. init must come before attach, since the texture is
 * sized from width and height, which start at 0.
 */
package app.gl.render;

import android.opengl.GLES20;

public class RenderTarget {
    // When true the texture uses GL_NEAREST filtering, otherwise GL_LINEAR.
    public boolean nearestFilter;
    public int width = 0;
    public int height = 0;
    public int framebufferId = 0;
    public int textureId = 0;

    public RenderTarget() {
        this.nearestFilter = true;
    }

    /**
     * Always returns true; the framebuffer stays bound, so every draw until unbind lands in the
     * texture.
     */
    public boolean attach() {
        if (this.textureId == 0) {
            this.textureId = createTexture(this.width, this.height, GLES20.GL_RGBA);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.textureId, 0);
        return true;
    }

    /**
     * Passing null data allocates storage without filling it, so contents are undefined until
     * drawn. Clamp-to-edge wrapping lets sizes that are not powers of two work under GLES 2.0; the
     * new texture is left bound.
     */
    public final int createTexture(int w, int h, int format) {
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        if (this.nearestFilter) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        } else {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        }
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, w, h, 0, format, GLES20.GL_UNSIGNED_BYTE, null);
        return textureIds[0];
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTexture() {
        return this.textureId;
    }

    /**
     * Only the framebuffer is generated here; no texture exists until attach is called. A target
     * initialised again deletes its old framebuffer and texture, so attach makes the texture at
     * the new size.
     */
    public boolean init(int w, int h, boolean nearest) {
        if (this.framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        this.width = w;
        this.height = h;
        this.nearestFilter = nearest;
        int[] buffers = new int[1];
        GLES20.glGenFramebuffers(1, buffers, 0);
        this.framebufferId = buffers[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return true;
    }
}
