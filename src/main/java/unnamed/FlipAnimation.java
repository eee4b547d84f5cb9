/*
 * A view animation that turns the view about the Y axis with a 3D camera while moving it along Z.
 * The transform is rebuilt on every frame from the interpolated time.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Turns a view about its vertical axis through (centerX, centerY), pushed back by depthZ. */
public final class FlipAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    /** reverse: the depth grows during the turn, else it shrinks back to none. */
    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation needs initialize to have run; the
        // Animation framework does this before the first frame.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        Matrix matrix = transformation.getMatrix();
        camera.save();
        // The depth runs from 0 to depthZ when reverse is set, and from depthZ to 0 otherwise; at
        // t=0.25 with depthZ 400, that is 100 or 300.
        camera.translate(0f, 0f, depthZ * (reverse ? t : 1f - t));
        // The angle changes linearly; going from 0 to 90, t=0.5 gives 45.
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * t);
        camera.getMatrix(matrix);
        // save and restore make each frame start from an untouched camera.
        camera.restore();
        // Moves the pivot to the origin before the camera matrix and back afterwards, so the turn
        // is about (centerX, centerY) and not the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
