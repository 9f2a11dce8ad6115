/*
 * Draws a texture over a full quad with an optional vertical flip and a fade factor, reusing
 * ColorMaskRenderer's vertex shader. init builds the program and the quad on the GL thread, and
 * compose and the static drawTexture bind both on each call. LineRenderer calls drawTexture with
 * its own program.
 */
package app.gl.render;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Puts the offscreen fill texture onto the picture rectangle. The target was drawn with its top
 * row at the top of the framebuffer, which is texture v = 1, so v is flipped.
 */
public class CompositeLayer {
    /**
     * With uFlip 1, a vTex.y of 0.2 samples row 0.8; with 0 the texture is read as stored. uAlpha
     * scales all four channels, including alpha.
     */
    public static final String FRAGMENT = "precision mediump float;uniform sampler2D uTex;uniform float uFlip;uniform float uAlpha;"
            + "varying vec2 vTex;void main(){vec2 t=vec2(vTex.x,mix(vTex.y,1.0-vTex.y,uFlip));"
            + "gl_FragColor=texture2D(uTex,t)*uAlpha;}";
    public final BrushPresenter host;
    public int program;
    public FloatBuffer quad;

    public CompositeLayer(BrushPresenter host) {
        this.host = host;
    }

    public void init() {
        program = GlHelper.createProgram(ColorMaskRenderer.VERTEX, FRAGMENT);
        quad = GlHelper.quadBuffer();
    }

    public void compose(float[] mvp, int textureId) {
        // Alpha 1 draws the fill texture without any fade.
        drawTexture(program, quad, mvp, textureId, 1f, 1f);
    }

    public static void drawTexture(int program, FloatBuffer quad, float[] mvp, int textureId, float flip, float alpha) {
        GLES20.glUseProgram(program);
        GlHelper.bindQuad(program, quad);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, mvp, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uFlip"), flip);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uAlpha"), alpha);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
