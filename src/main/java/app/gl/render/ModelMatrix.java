package app.gl.render;

import android.opengl.Matrix;

/**
 * The zoom and pan transform alone, without projection, for touch math.
 */
public class ModelMatrix {
    public final float[] matrix = new float[16];

    public ModelMatrix() {
        reset();
    }

    public void reset() {
        Matrix.setIdentityM(matrix, 0);
    }

    public void scale(float x, float y, float z) {
        // scaleM and translateM post-multiply, so a translate after a scale moves in scaled units.
        Matrix.scaleM(matrix, 0, x, y, z);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(matrix, 0, x, y, z);
    }

    public float[] getMatrix() {
        // This is the live array, not a copy; writing to it changes the transform.
        return matrix;
    }
}
