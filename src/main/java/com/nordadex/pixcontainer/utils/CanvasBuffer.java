package com.nordadex.pixcontainer.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Mutable holder grouping a bitmap, its width and height, and a canvas.
 */
public final class CanvasBuffer {
    public Bitmap bitmap;
    public int width;
    public int height;
    public Canvas canvas;
}
