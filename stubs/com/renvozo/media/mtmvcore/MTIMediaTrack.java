// Stand-in for the native video engine's media track (com.renvozo.media.mtmvcore.MTIMediaTrack,
// backed by the engine's native library, which no registry serves). Keeps its settings in Java.
package com.renvozo.media.mtmvcore;

public class MTIMediaTrack extends MTITrack {
    private boolean realScissor;
    private boolean deformation;
    private final float[] deformationShapes = new float[3];
    private final float[] deformationViewport = new float[2];
    private final float[] deformationSize = new float[2];
    private final float[] deformationScissor = new float[4];
    private final float[] deformationClearColor = new float[4];
    private int deformationZOrder;
    private Object additionalMatrix;

    public MTIMediaTrack(long cPtr) {
        super(cPtr);
    }

    public MTIMediaTrack(long cPtr, boolean weakReference) {
        super(cPtr, weakReference);
    }

    public void setWidthAndHeight(int width, int height) {
        setWidthAndHeight((float) width, (float) height);
    }

    public void enableRealScissor(boolean enable) {
        realScissor = enable;
    }

    public void enableDeformation(boolean enable) {
        deformation = enable;
    }

    /** kind: 0 horizontal, 1 vertical, 2 centre. */
    public void setDeformationShape(int kind, float value) {
        if (kind >= 0 && kind < deformationShapes.length) {
            deformationShapes[kind] = value;
        }
    }

    public void setDeformationViewport(float width, float height) {
        deformationViewport[0] = width;
        deformationViewport[1] = height;
    }

    public void setDeformationSize(float width, float height) {
        deformationSize[0] = width;
        deformationSize[1] = height;
    }

    public void setDeformationScissor(float left, float top, float right, float bottom) {
        deformationScissor[0] = left;
        deformationScissor[1] = top;
        deformationScissor[2] = right;
        deformationScissor[3] = bottom;
    }

    public void setDeformationViewportClearColor(float r, float g, float b, float a) {
        deformationClearColor[0] = r;
        deformationClearColor[1] = g;
        deformationClearColor[2] = b;
        deformationClearColor[3] = a;
    }

    public void setDeformaionZOrder(int zOrder) {
        deformationZOrder = zOrder;
    }

    /** A 4x4 matrix applied after the placement (any matrix type the editor hands in). */
    public void setAdditionalMatrix(Object matrix) {
        additionalMatrix = matrix;
    }
}
