package app.gl.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2.0 helpers shared by the layers: programs, textures, the unit quad and the read-back of a
 * texture into a Bitmap.
 */
public class GlHelper {
    /** Image quad: x, y in model units (-1..1), then u, v with v = 0 at the top row. */
    public static final float[] QUAD = {
            -1f, 1f, 0f, 0f,
            -1f, -1f, 0f, 1f,
            1f, 1f, 1f, 0f,
            1f, -1f, 1f, 1f};

    public static FloatBuffer quadBuffer() {
        // Vertex pointers need a direct, native-order buffer. 16 floats take 64 bytes.
        FloatBuffer buffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(QUAD).position(0);
        return buffer;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public static int createProgram(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    /**
     * With a null bitmap the texture gets no image storage, only its id and parameters.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Nearest filtering keeps the key colours of the area map exact.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Clamping keeps edge samples from picking up the opposite side of the texture.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != null) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        return ids[0];
    }

    /** Binds the quad to a program's aPosition and aTexCoord attributes. */
    public static void bindQuad(int program, FloatBuffer quad) {
        // Each vertex is 4 floats, so the stride is 16 bytes. Texture coordinates start two floats
        // in.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // The buffer's position is the start offset that glVertexAttribPointer reads from, so it
        // must be set before each pointer call.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
    }

    /** Reads a texture through a temporary framebuffer; GL rows start at the bottom, so they are flipped. */
    public static Bitmap captureTexture(int textureId, int w, int h) {
        int[] fb = new int[1];
        GLES20.glGenFramebuffers(1, fb, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // This holds 4 bytes per pixel; a 1024 x 1024 texture takes 4 MiB. RGBA byte order matches
        // the in-memory layout of ARGB_8888.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // This always rebinds framebuffer 0, not whatever the caller had bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDeleteFramebuffers(1, fb, 0);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pixels.position(0);
        bitmap.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        // The unflipped bitmap is not returned, only the new flipped copy.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, flip, false);
    }

    /** A 0..1 position on the image (y down) as model units (y up). */
    public static float[] toGlCoords(float sx, float sy) {
        // For example, (0, 0) maps to (-1, 1) and (0.5, 0.25) maps to (0, 0.5).
        return new float[]{sx * 2f - 1f, 1f - sy * 2f};
    }

    public static float[] colorOf(String hex) {
        // parseColor throws IllegalArgumentException for an unparsable string. Alpha in the hex is
        // dropped, and the result is always opaque.
        int c = android.graphics.Color.parseColor(hex);
        return new float[]{((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f, 1f};
    }

    public static float[] keyOf(int argb) {
        // Alpha is ignored, so 0xFF336699 gives (0.2, 0.4, 0.6).
        return new float[]{((argb >> 16) & 255) / 255f, ((argb >> 8) & 255) / 255f, (argb & 255) / 255f};
    }
}
