/*
 * Keeps projection, camera and model matrices for the scene; getFinalMatrix multiplies them as
 * projection × camera × model into a new array on each call. pushMatrix saves a copy of the model
 * matrix and popMatrix restores it, so transforms made between the two are undone. Each pop needs
 * an earlier push.
 */
package app.gl.render;

import android.opengl.Matrix;

import java.util.ArrayDeque;

/**
 * Projection, camera and a model matrix with push and pop.
 */
public class MatrixStack {
    public final float[] projection = new float[16];
    public final float[] camera = new float[16];
    public float[] model = new float[16];
    public final ArrayDeque<float[]> stack = new ArrayDeque<>();

    public MatrixStack() {
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(camera, 0);
        Matrix.setIdentityM(model, 0);
    }

    public void pushMatrix() {
        stack.push(model.clone());
    }

    public void popMatrix() {
        // Popping an empty stack throws NoSuchElementException from ArrayDeque.
        model = stack.pop();
    }

    public void scale(float x, float y, float z) {
        // scaleM and translateM multiply on the right, so each call acts in the space left by the
        // earlier calls.
        Matrix.scaleM(model, 0, x, y, z);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(model, 0, x, y, z);
    }

    public float[] getFinalMatrix() {
        float[] viewModel = new float[16];
        float[] result = new float[16];
        Matrix.multiplyMM(viewModel, 0, camera, 0, model, 0);
        Matrix.multiplyMM(result, 0, projection, 0, viewModel, 0);
        return result;
    }

    public void frustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
    }

    public void setCamera(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        Matrix.setLookAtM(camera, 0, ex, ey, ez, cx, cy, cz, ux, uy, uz);
    }
}
