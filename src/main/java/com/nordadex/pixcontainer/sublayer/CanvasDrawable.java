package com.nordadex.pixcontainer.sublayer;

import android.graphics.Canvas;

/**
 * Single-method interface for anything that draws itself onto a given Canvas.
 */
public interface CanvasDrawable {
   void draw(Canvas canvas);
}
