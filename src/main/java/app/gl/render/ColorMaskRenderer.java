/*
 * Paints one colour area of a picture with GLES 2.0: a quad covers the image, and the fragment
 * shader samples an area map and keeps only texels that match the item's key colour. initLocations
 * must run on the GL thread before draw, because it builds the program, the area texture and the
 * quad buffer that draw uses. drawArea is static so that RippleRenderer can reuse the same uniform
 * setup with its own program.
 */
package app.gl.render;

import android.opengl.GLES20;

import com.app.newziyou.bean.ColorStackItem;

import java.nio.FloatBuffer;

/**
 * Fills one area into the bound target: the area map is sampled and only pixels of the item's key
 * colour are written, in the item's colour (type 3 blends to its gradient colour downwards).
 */
public class ColorMaskRenderer {
    public static final String VERTEX = "uniform mat4 uMVP;attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTex;"
            + "void main(){gl_Position=uMVP*aPosition;vTex=aTexCoord;}";
    /**
     * A texel within 0.004 of the key survives. One 8-bit step is 1/255, about 0.0039, so a key
     * that is off by one in a single channel still matches, but off by one in two channels gives
     * about 0.0055 and is discarded. vTex.y is 0 at the top row, so a gradient runs from uColor at
     * the top to uColor2 at the bottom.
     */
    public static final String FRAGMENT = "precision mediump float;uniform sampler2D uArea;uniform vec3 uKey;uniform vec4 uColor;"
            + "uniform vec4 uColor2;uniform float uGradient;varying vec2 vTex;"
            + "void main(){vec3 k=texture2D(uArea,vTex).rgb;if(distance(k,uKey)>0.004)discard;"
            + "gl_FragColor=mix(uColor,uColor2,uGradient*vTex.y);}";
    public final BrushPresenter host;
    public int program;
    public int areaTexture;
    public FloatBuffer quad;
    public ColorStackItem selectItem;

    public ColorMaskRenderer(BrushPresenter host) {
        this.host = host;
    }

    public void initLocations() {
        program = GlHelper.createProgram(VERTEX, FRAGMENT);
        areaTexture = GlHelper.createTexture(host.areaMap);
        quad = GlHelper.quadBuffer();
    }

    public void updateSelectColor(ColorStackItem item) {
        this.selectItem = item;
    }

    /** Draws the given item, or the last selected one when item is null. */
    public void draw(float[] mvp, int w, int h, ColorStackItem item) {
        // A null item falls back to the item set by updateSelectColor; if neither is set, nothing
        // is drawn.
        ColorStackItem fill = item != null ? item : selectItem;
        if (fill == null) {
            return;
        }
        drawArea(program, areaTexture, quad, mvp, fill);
    }

    public static void drawArea(int program, int areaTexture, FloatBuffer quad, float[] mvp, ColorStackItem fill) {
        GLES20.glUseProgram(program);
        GlHelper.bindQuad(program, quad);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, mvp, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, areaTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uArea"), 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uKey"), 1, GlHelper.keyOf(fill.areaColor), 0);
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor"), 1, GlHelper.colorOf(fill.baseColor), 0);
        // Without a gradient colour both ends are the base colour, so the mix gives a flat fill.
        String second = fill.gradientColor != null ? fill.gradientColor : fill.baseColor;
        GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor2"), 1, GlHelper.colorOf(second), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uGradient"), fill.colorType == 3 ? 1f : 0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
