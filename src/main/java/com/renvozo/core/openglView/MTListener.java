/*
 * Turns two-pointer touch gestures into a 4x4 matrix that zooms and pans the rendered image, and
 * eases that matrix back into bounds after the gesture. setMTuneRender supplies the renderer used
 * to map pixels to GL coordinates; initMid records the starting pinch, translateZoom updates scale
 * and translation on each move while keeping the image point under the fingers fixed, and
 * touchUpAnim picks a clamped target and animates toward it on a background thread. The matrix is
 * shared between the touch caller and that thread under the listener's monitor, and mAnimThread
 * decides which animation may still write it. Every change asks the surface view to redraw.
 */
package com.renvozo.core.openglView;

import android.graphics.PointF;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class MTListener {

    private MTSurfaceView mSurfaceView;
    private MTRenderer mRenderer;

    /**
     * Target of a settle animation: the scale and translation the matrix should reach and the
     * requested time, which getAnimFrames turns into a frame count.
     */
    public class AnimModel {
        float resultScale;
        float resultTransX;
        float resultTransY;
        int duration = DEFAULT_ANIM_DURATION;

        private AnimModel() {}
    }

    public static final int MATRIX_SIZE = 16;
    /**
     * Upper zoom limit: touchUpAnim clamps to it, and translateZoom damps further zooming in
     * beyond it.
     */
    private final float SCALE_MAX = 8.0f;
    /**
     * Share of a pinch step's deviation from 1 that is removed while zooming past either limit.
     */
    private final float SCALE_MODULUS = 0.75f;
    /**
     * Fraction of the midpoint's GL movement applied as pan in translateZoom.
     */
    private final float MOVE_MODULUS = 0.66666667f;
    private final int DEFAULT_ANIM_DURATION = 200;
    /**
     * Sleep between animation frames in milliseconds; ANIM_FRAME_RATE is frames per millisecond of
     * requested duration.
     */
    private final long FRAME_INTERVAL = 8;
    private final float ANIM_FRAME_RATE = 0.12F;

    /**
     * Identity at construction; only elements 0 and 5 (uniform scale) and 12 and 13 (x and y
     * translation in GL units) are read or written directly, so it must stay a 16-float
     * column-major matrix.
     */
    private float[] mProjectionMatrix = new float[MATRIX_SIZE];
    /**
     * Finger distance from the previous event; initMid must set it before translateZoom, otherwise
     * the first ratio is taken against 1 pixel.
     */
    private float oldDist = 1;
    /**
     * Previous pinch midpoint in GL coordinates; mid holds the latest one and is also the anchor
     * touchUpAnim uses when clamping the scale.
     */
    private PointF midStart = new PointF();
    private PointF mid = new PointF();
    /**
     * The thread whose animation currently owns mProjectionMatrix, guarded by this listener.
     */
    private Thread mAnimThread;

    //View
    private float[] leftBtmNew = new float[4];
    /**
     * Corner positions written by outCheck and read by the isLeftIn family; they describe
     * whichever matrix outCheck last transformed, so those tests are meaningful only right after
     * an outCheck call.
     */
    private float[] rightBtmNew = new float[4];
    private float[] leftTopNew = new float[4];
    private float[] rightTopNew = new float[4];

    public MTListener(MTSurfaceView surfaceView) {
        if (surfaceView != null) {
            this.mSurfaceView = surfaceView;
        }
        Matrix.setIdentityM(mProjectionMatrix, 0);
    }

    /**
     * Reads element 0 only, relying on setScale and scaleM keeping x and y scale equal.
     */
    private float getScale() {
        return mProjectionMatrix[0];
    }

    private float getTransX() {
        return mProjectionMatrix[12];
    }

    private float getTransY() {
        return mProjectionMatrix[13];
    }

    /**
     * Left and bottom tests read the left-bottom corner, right and top tests the right-top corner;
     * true means that image edge lies inside the -1..1 viewport.
     */
    private boolean isLeftIn() {
        return leftBtmNew[0] > -1;
    }

    private boolean isRightIn() {
        return rightTopNew[0] < 1;
    }

    private boolean isTopIn() {
        return rightTopNew[1] < 1;
    }

    private boolean isBtmIn() {
        return leftBtmNew[1] > -1;
    }

    /**
     * Reads pointer index 1, so the event must carry at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps a pixel x to GL x: 0 gives -1 and the output width gives 1; without a renderer it
     * returns 1.
     */
    private float xMappingGL(float x) {
        if (mRenderer != null) {
            return (x / mRenderer.getOutputWidth() * 2 - 1);
        }
        return 1.0f;
    }

    /**
     * Flips the axis because screen y grows downward: 0 gives 1 and the output height gives -1.
     */
    private float yMappingGL(float y) {
        if (mRenderer != null) {
            return (1 - y / mRenderer.getOutputHeight() * 2);
        }
        return 1.0f;
    }

    private void midPointAndMappingGL(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(xMappingGL(x), yMappingGL(y));
    }

    /**
     * Reciprocal of the renderer's width scale; touchUpAnim multiplies it with the zoom to decide
     * whether the image overhangs the view. Without a renderer it is 1.
     */
    private float getImgRatioWith() {
        if (mRenderer != null) {
            return 1 / mRenderer.getScaleWidth();
        }
        return 1.0f;
    }

    private float getImgRatioHeight() {
        if (mRenderer != null) {
            return 1 / mRenderer.getScaleHeight();
        }
        return 1.0f;
    }

    /**
     * Transforms the four corners of the renderer's adjusted quad, or the default vertex set when
     * none is given, into the corner fields, and returns true when any corner has moved inside the
     * -1..1 range on either axis, meaning some image edge would leave a gap. Vertices are x,y
     * pairs in the order left-bottom, right-bottom, left-top, right-top.
     */
    private boolean outCheck(float[] matrix) {
        float[] vetex = MTOpenGLUtil.VERTEX;
        if (mRenderer != null) {
            vetex = mRenderer.getAdjustCube();
            if (vetex == null) {
                vetex = MTOpenGLUtil.VERTEX;
            }
        }

        float[] leftBtmGL = new float[4];
        leftBtmGL[0] = vetex[0];
        leftBtmGL[1] = vetex[1];
        leftBtmGL[2] = 0;
        // w = 1 so multiplyMV applies the matrix's translation column to the corner.
        leftBtmGL[3] = 1;

        float[] rightBtmGL = new float[4];
        rightBtmGL[0] = vetex[2];
        rightBtmGL[1] = vetex[3];
        rightBtmGL[2] = 0;
        rightBtmGL[3] = 1;

        float[] leftTopGL = new float[4];
        leftTopGL[0] = vetex[4];
        leftTopGL[1] = vetex[5];
        leftTopGL[2] = 0;
        leftTopGL[3] = 1;

        float[] rightTopGL = new float[4];
        rightTopGL[0] = vetex[6];
        rightTopGL[1] = vetex[7];
        rightTopGL[2] = 0;
        rightTopGL[3] = 1;

        Matrix.multiplyMV(leftBtmNew, 0, matrix, 0, leftBtmGL, 0);
        Matrix.multiplyMV(rightBtmNew, 0, matrix, 0, rightBtmGL, 0);
        Matrix.multiplyMV(leftTopNew, 0, matrix, 0, leftTopGL, 0);
        Matrix.multiplyMV(rightTopNew, 0, matrix, 0, rightTopGL, 0);

        boolean isLeftBtm = (leftBtmNew[0] > -1 || leftBtmNew[1] > -1);
        boolean isRightBtm = (rightBtmNew[0] < 1 || rightBtmNew[1] > -1);
        boolean isLeftTop = (leftTopNew[0] > -1 || leftTopNew[1] < 1);
        boolean isRightTop = (rightTopNew[0] < 1 || rightTopNew[1] < 1);
        return isLeftBtm || isRightBtm || isLeftTop || isRightTop;
    }

    public void touchUpAnim() {
        touchUpAnim(DEFAULT_ANIM_DURATION);
    }

    /**
     * Chooses where the matrix should end after the fingers lift and hands it to asyAnim. A zoom
     * at or below 1 snaps back to scale 1 and no translation.
     */
    private synchronized void touchUpAnim(int maxDurationMs) {
        AnimModel animModel = new AnimModel();
        animModel.duration = maxDurationMs;

        float resultTransX = getTransX();
        float resultTransY = getTransY();
        if (getScale() <= 1) {
            animModel.resultScale = 1;
            animModel.resultTransX = 0;
            animModel.resultTransY = 0;
        } else {
            // Beyond SCALE_MAX the target scale is clamped and the translation is rescaled about
            // the last midpoint so that point stays fixed; outCheck runs on this target matrix
            // only to fill the corner fields, and its result is not used.
            if (getScale() > SCALE_MAX) {
                animModel.resultScale = SCALE_MAX;
                resultTransX = mid.x - (mid.x - getTransX()) / getScale() * SCALE_MAX;
                resultTransY = mid.y - (mid.y - getTransY()) / getScale() * SCALE_MAX;
                float[] matrixTmp = new float[MATRIX_SIZE];
                Matrix.setIdentityM(matrixTmp, 0);
                matrixTmp[0] = matrixTmp[5] = animModel.resultScale;
                matrixTmp[12] = resultTransX;
                matrixTmp[13] = resultTransY;
                outCheck(matrixTmp);
            } else {
                animModel.resultScale = getScale();
                // Within range, no animation starts when no edge shows a gap.
                if (!outCheck(mProjectionMatrix)) {
                    return;
                }
            }

            //Trans X
            if (isLeftIn() && isRightIn()) {
                animModel.resultTransX = 0;
            } else if (isRightIn()) {
                if ((animModel.resultScale * getImgRatioWith()) > 1) {
                    animModel.resultTransX = 1 - animModel.resultScale * getImgRatioWith();
                } else {
                    animModel.resultTransX = 0;
                }
            } else if (isLeftIn()) {
                if ((animModel.resultScale * getImgRatioWith()) > 1) {
                    animModel.resultTransX = animModel.resultScale * getImgRatioWith() - 1;
                } else {
                    animModel.resultTransX = 0;
                }
            } else {
                animModel.resultTransX = resultTransX;
            }

            //Trans Y
            if (isTopIn() && isBtmIn()) {
                animModel.resultTransY = 0;
            } else if (isBtmIn()) {
                if ((animModel.resultScale * getImgRatioHeight()) > 1) {
                    animModel.resultTransY = animModel.resultScale * getImgRatioHeight() - 1;
                } else {
                    animModel.resultTransY = 0;
                }
            } else if (isTopIn()) {
                if ((animModel.resultScale * getImgRatioHeight()) > 1) {
                    animModel.resultTransY = 1 - animModel.resultScale * getImgRatioHeight();
                } else {
                    animModel.resultTransY = 0;
                }
            } else {
                animModel.resultTransY = resultTransY;
            }
        }
        asyAnim(animModel);
    }

    /**
     * Splits the change from the current values to the target into equal per-frame steps applied
     * on a new thread. Storing that thread in mAnimThread makes any earlier animation stop at its
     * next ownership check; with 0 frames the loop is skipped and the target is set at once.
     */
    private void asyAnim(AnimModel animModel) {
        if (animModel == null || animModel.duration < 0) {
            return;
        }

        int frames = getAnimFrames(animModel.duration);
        final float scaleC = (animModel.resultScale - getScale()) / frames;
        final float transXC = (animModel.resultTransX - getTransX()) / frames;
        final float transYC = (animModel.resultTransY - getTransY()) / frames;

        Runnable animRunnable = new Runnable() {
            @Override
            public void run() {
                // Each step runs under the listener's lock so it cannot interleave with
                // translateZoom, which clears mAnimThread to stop this loop; the redraw request
                // and sleep stay outside the lock.
                for (int i = 0; i < frames; i++) {
                    synchronized (MTListener.this) {
                        if (mAnimThread != Thread.currentThread()) {
                            return;
                        }
                        if (scaleC != 0) {
                            setScale(getScale() + scaleC);
                        }

                        if (transXC != 0) {
                            setTransX(getTransX() + transXC);
                        }

                        if (transYC != 0) {
                            setTransY(getTransY() + transYC);
                        }
                    }

                    requestChange();
                    try {
                        Thread.sleep(FRAME_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The final snap to the exact target removes drift from summing float steps, then
                // gives up ownership.
                synchronized (MTListener.this) {
                    if (mAnimThread != Thread.currentThread()) {
                        return;
                    }
                    setScale(animModel.resultScale);
                    setTransX(animModel.resultTransX);
                    setTransY(animModel.resultTransY);
                    mAnimThread = null;
                }
                requestChange();
            }
        };
        Thread animThread = new Thread(animRunnable);
        mAnimThread = animThread;
        animThread.start();
    }

    /**
     * Rounds to nearest: the default 200 ms gives 200 * 0.12 + 0.5 = 24.5, truncated to 24 frames,
     * about 192 ms of 8 ms sleeps.
     */
    private int getAnimFrames(int maxDurationMs) {
        return (int) (maxDurationMs * ANIM_FRAME_RATE + 0.5F);
    }

    private void requestChange() {
        if (mSurfaceView != null) {
            mSurfaceView.requestChange();
        }
    }

    public void setMTuneRender(MTRenderer renderer) {
        if (renderer != null) {
            this.mRenderer = renderer;
        }
    }

    /**
     * Returns the field itself, so the caller sees later gesture changes and its own writes affect
     * this listener.
     */
    public float[] getHandleChangeMatrix() {
        return mProjectionMatrix;
    }

    /**
     * Replaces the matrix used by every later gesture and animation; it must hold 16 floats
     * because indices 12 and 13 are written.
     */
    public void setHandleChangeMatrix(float[] mProjectionMatrix) {
        this.mProjectionMatrix = mProjectionMatrix;
    }

    /**
     * Call with two pointers down before the first translateZoom: it records the start midpoint
     * and distance the first step is measured against.
     */
    public void initMid(MotionEvent event) {
        midPointAndMappingGL(midStart, event);
        oldDist = spacing(event);
    }

    /**
     * 图片的缩放和平移一直保持固定位置不变
     */
    public synchronized void translateZoom(MotionEvent event) {
        // Clearing the owner cancels a running settle animation, whose next frame sees it no
        // longer owns the matrix.
        mAnimThread = null;
        float scalePre = getScale();
        float newDist = spacing(event);
        float scaleMT = newDist / oldDist;

        // Damping keeps a quarter of the step when zooming out below 1 or in above SCALE_MAX, e.g.
        // a ratio of 0.8 becomes 0.8 + 0.2 * 0.75 = 0.95 and 1.2 becomes 1.05.
        if (getScale() < 1 && newDist < oldDist) {
            //阻尼
            scaleMT = scaleMT + (1 - scaleMT) * SCALE_MODULUS;
        } else if (getScale() > SCALE_MAX && newDist > oldDist) {
            scaleMT = scaleMT - (scaleMT - 1) * SCALE_MODULUS;
        }
        oldDist = newDist;
        Matrix.scaleM(mProjectionMatrix, 0, scaleMT, scaleMT, 0);

        midPointAndMappingGL(mid, event);

        float diffX = mid.x - midStart.x;
        float diffY = mid.y - midStart.y;
        midStart.x = mid.x;
        midStart.y = mid.y;
        // translateM adds the offset multiplied by the current scale, so dividing by the scale
        // first makes the pan two thirds of the midpoint's GL movement at any zoom.
        Matrix.translateM(mProjectionMatrix, 0,
                diffX / getScale() * MOVE_MODULUS,
                diffY / getScale() * MOVE_MODULUS,
                0);

        // Re-anchors the zoom at the midpoint: with mid.x 0.5, translation 0, previous scale 1 and
        // new scale 2, translation becomes 0.5 - 0.5 * 2 = -0.5, and the image point at 0.5 stays
        // under the fingers.
        setTransX(mid.x - (mid.x - getTransX()) / scalePre * getScale());
        setTransY(mid.y - (mid.y - getTransY()) / scalePre * getScale());
        requestChange();
    }

    private void setScale(float scale) {
        // Writes both diagonal entries so x and y scale stay equal, which getScale relies on.
        mProjectionMatrix[0] = mProjectionMatrix[5] = scale;
    }

    private void setTransX(float transX) {
        mProjectionMatrix[12] = transX;
    }

    private void setTransY(float transY) {
        mProjectionMatrix[13] = transY;
    }

}
