/*
 * Draws a short-lived expanding ring over the picture for each queued animation. addEffect stamps
 * the start time and queues the animation. Each draw call, on the GL thread, computes every
 * animation's progress from the uptime clock, draws its ring and drops those that have run their
 * duration, so the rings only advance while frames keep being requested.
 */
package app.gl.render;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.app.newziyou.bean.SelectAnimation;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A fading ring in the fill colour around each tap, drawn over the picture.
 */
public class ExtraLayer {
    /**
     * Only texels within 0.01 of the circle of radius uRadius are kept, which gives a thin band in
     * texture units. Since uRadius is progress times 0.15, the colour factor equals 1 minus
     * progress: at progress 0.4 the radius is 0.06 and all four channels are scaled to 0.6.
     */
    public static final String FRAGMENT = "precision mediump float;uniform vec2 uCenter;uniform float uRadius;uniform vec4 uColor;"
            + "varying vec2 vTex;void main(){float d=abs(distance(vTex,uCenter)-uRadius);if(d>0.01)discard;"
            + "gl_FragColor=uColor*(1.0-uRadius/0.15);}";
    public final BrushPresenter host;
    public final ArrayList<SelectAnimation> effects = new ArrayList<>();
    public int program;
    public FloatBuffer quad;

    public ExtraLayer(BrushPresenter host) {
        this.host = host;
    }

    public void init() {
        program = GlHelper.createProgram(ColorMaskRenderer.VERTEX, FRAGMENT);
        quad = GlHelper.quadBuffer();
    }

    public void addEffect(SelectAnimation animation) {
        animation.startTime = SystemClock.uptimeMillis();
        effects.add(animation);
    }

    public void draw(float[] mvp) {
        long now = SystemClock.uptimeMillis();
        GLES20.glUseProgram(program);
        GlHelper.bindQuad(program, quad);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVP"), 1, false, mvp, 0);
        Iterator<SelectAnimation> it = effects.iterator();
        while (it.hasNext()) {
            SelectAnimation effect = it.next();
            // Clamping the duration to at least 1 ms avoids dividing by zero.
            float progress = (now - effect.startTime) / (float) Math.max(1L, effect.duration);
            if (progress >= 1f) {
                it.remove();
                continue;
            }
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uCenter"), effect.centerPoint[0], effect.centerPoint[1]);
            GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uRadius"), progress * 0.15f);
            GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "uColor"), 1, GlHelper.colorOf(effect.colorStackItem.baseColor), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }
}
