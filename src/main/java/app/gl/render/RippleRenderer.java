/*
 * Animates new fills: each queued ripple draws its item's area clipped to a circle around the tap,
 * and the circle grows with elapsed time. addRipple stamps the start on the uptime clock. draw, on
 * the GL thread, computes each ripple's progress, draws it and removes it once it has finished,
 * and hasNoRipples tells the caller when none are left. removeRipple and clearRipples drop ripples
 * early.
 */
package app.gl.render;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.app.newziyou.bean.ColorStackItem;
import com.app.newziyou.bean.SelectAnimation;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grows each new fill as a circle from the tap point over its duration; the last step covers the
 * whole area and ends the ripple.
 */
public class RippleRenderer {
    /**
     * Uses the same key test as ColorMaskRenderer's shader, plus a discard of texels farther than
     * uRadius from uCenter in texture units.
     */
    public static final String FRAGMENT = "precision mediump float;uniform sampler2D uArea;uniform vec3 uKey;uniform vec4 uColor;"
            + "uniform vec4 uColor2;uniform float uGradient;uniform vec2 uCenter;uniform float uRadius;varying vec2 vTex;"
            + "void main(){vec3 k=texture2D(uArea,vTex).rgb;if(distance(k,uKey)>0.004||distance(vTex,uCenter)>uRadius)discard;"
            + "gl_FragColor=mix(uColor,uColor2,uGradient*vTex.y);}";
    public final BrushPresenter host;
    public final ArrayList<SelectAnimation> ripples = new ArrayList<>();
    public int program;
    public int areaTexture;
    public FloatBuffer quad;

    public RippleRenderer(BrushPresenter host) {
        this.host = host;
    }

    public void initLocations() {
        program = GlHelper.createProgram(ColorMaskRenderer.VERTEX, FRAGMENT);
        areaTexture = GlHelper.createTexture(host.areaMap);
        quad = GlHelper.quadBuffer();
    }

    public void addRipple(SelectAnimation animation) {
        animation.startTime = SystemClock.uptimeMillis();
        ripples.add(animation);
    }

    public void removeRipple(ColorStackItem item) {
        Iterator<SelectAnimation> it = ripples.iterator();
        while (it.hasNext()) {
            // Matching is by identity, so every ripple holding this exact item is dropped.
            if (it.next().colorStackItem == item) {
                it.remove();
            }
        }
    }

    public void clearRipples() {
        ripples.clear();
    }

    public boolean hasNoRipples() {
        return ripples.isEmpty();
    }

    public void draw(float[] mvp, int w, int h) {
        long now = SystemClock.uptimeMillis();
        Iterator<SelectAnimation> it = ripples.iterator();
        while (it.hasNext()) {
            SelectAnimation ripple = it.next();
            // Progress is clamped to 1 so the last frame is drawn at full radius before removal.
            // For example, 250 ms into a 500 ms ripple gives progress 0.5 and radius 0.75.
            float progress = Math.min(1f, (now - ripple.startTime) / (float) Math.max(1L, ripple.duration));
            // drawArea binds this program, the area texture and the colour uniforms, and issues
            // one draw with the centre and radius the program last held. The draw below then uses
            // this ripple's own values.
            ColorMaskRenderer.drawArea(program, areaTexture, quad, mvp, ripple.colorStackItem);
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uCenter"), ripple.centerPoint[0], ripple.centerPoint[1]);
            // 1.5 reaches every corner of the unit square from any point in it.
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uRadius"), progress * 1.5f);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            if (progress >= 1f) {
                it.remove();
            }
        }
    }
}
