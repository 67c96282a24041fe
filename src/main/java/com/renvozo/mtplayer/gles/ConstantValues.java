package com.renvozo.mtplayer.gles;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Geometry shared by the player's GL programs: a full-viewport quad drawn as a triangle strip,
 * its texture coordinates for images stored top row first, and identity matrices.
 */
public final class ConstantValues {
    private ConstantValues() {
    }

    public static final FloatBuffer RECTANGLE_BUF = floatBuffer(new float[]{
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f});

    public static final FloatBuffer RECTANGLE_2D_TEX_BUF_IMAGE = floatBuffer(new float[]{
            0f, 1f,
            1f, 1f,
            0f, 0f,
            1f, 0f});

    public static final float[] IDENTITY_MAT_2x2 = {
            1f, 0f,
            0f, 1f};

    public static final float[] IDENTITY_MAT_4x4 = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f};

    static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
