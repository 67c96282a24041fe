/*
 * Implements Canvas with every method throwing UnsupportedOperationException, including state
 * operations such as translate, rotate, scale, clipRect and concat. An instance satisfies the
 * Canvas type but refuses all work: the first call of any kind fails at once and leaves nothing
 * changed.
 */
package ui.draw;

import geometry.Rect;

import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.Paint;
import androidx.compose.ui.graphics.Path;

import java.util.ArrayList;

public final class UnsupportedCanvas implements Canvas {
    /**
     * Like every override below, this does no work before throwing, so a caller never sees a
     * partial effect.
     */
    @Override
    public final void a(Rect rect, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void scale(float sx, float sy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void c(float left, float top, float right, float bottom, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawImageRect(ImageBitmap image, long srcOffset, long srcSize, long dstOffset, long dstSize, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawImage(ImageBitmap image, long topLeft, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void f(float left, float top, float right, float bottom, float extentX, float extentY, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clipRect(float left, float top, float right, float bottom, int clipOp) {
        throw new UnsupportedOperationException();
    }

    /**
     * TextLabelFormatter's inset, rotate and scale all issue translate calls, so on this canvas
     * they would fail at their first translate.
     */
    @Override
    public final void translate(float dx, float dy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void i() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void j() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void k(ArrayList points, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawLine(long start, long end, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void rotate(float degrees) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void n() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void o() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void p(Path path) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws even for an identity matrix, since no argument is inspected.
     */
    @Override
    public final void concat(float[] matrix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void drawPath(Path path, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void u(float radius, long center, Paint paint) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void v(float left, float top, float right, float bottom, float extentX, float extentY, Paint paint) {
        throw new UnsupportedOperationException();
    }

}
