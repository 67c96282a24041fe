/*
 * Declares a drawing surface that takes positions and sizes as packed long values and reads its
 * size and center from a DrawContext. Each static helper takes all the arguments of a draw call
 * plus a bit mask, replaces the masked arguments with defaults, and forwards the result to the
 * matching abstract draw method. Some defaults depend on values resolved earlier, so topLeft is
 * always resolved before size. The drawImageSrc overload that takes a filter quality forwards to
 * the one without it, so the quality is dropped unless an implementer overrides it.
 */
package ui.draw;

import geometry.Geometry;
import geometry.Offset;
import geometry.Size;

import ui.Density;
import ui.IntDefaults;
import ui.IntSizeUtil;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.PathEffect;
import androidx.compose.ui.graphics.W0_2;
import androidx.compose.ui.unit.LayoutDirection;

import java.util.ArrayList;

/**
 * In the static helpers below, each set bit of {@code mask} replaces the matching argument with its default value.
 */
public interface DrawScope extends Density {
    void drawShadow(long color, long start, long end, float strokeWidth, int cap, PathEffect pathEffect, int blendMode);

    void drawRectWithPaint(long color, long topLeft, long size, long cornerRadius, DrawStyle style);

    void drawPathAt(Brush brush, long topLeft, long size, float alpha, DrawStyle style);

    void drawPathFull(Brush brush, long topLeft, long size, long cornerRadius, float alpha, DrawStyle style);

    void drawPathFill(Path path, Brush brush, float alpha, DrawStyle style, int blendMode);

    void drawCircleAt(long color, float radius, long center, DrawStyle style, int blendMode);

    void drawPoints(ArrayList points, long color, float strokeWidth);


    void drawRoundRectAt(Brush brush, long start, long end, float strokeWidth, float alpha);

    void drawImageAt(Path path, long color, float alpha, DrawStyle style);

    void drawImageRectAt(W0_2 source, float value, long position, DrawStyle style);

    void drawArcAt(long color, long topLeft, long size, float alpha, DrawStyle style, ColorFilter colorFilter, int blendMode);

    void drawOvalAt(long color, float startAngle, float sweepAngle, long topLeft, long size, float alpha, DrawStyle style);

    void drawTextLayout(ImageBitmap image, long topLeft, DrawStyle style, ColorFilter colorFilter);

    DrawContext getDrawContext();

    /**
     * Reads the size from the DrawContext on every call, so it reflects changes made through
     * DrawContext.setSize, such as those from TextLabelFormatter.inset.
     */
    default long getSize() {
        return this.getDrawContext().getSize();
    }

    LayoutDirection getLayoutDirection();

    /**
     * Center of the current size, computed by Geometry.center; drawCircle uses it when its center
     * argument is masked.
     */
    default long getCenter() {
        return Geometry.center(this.getDrawContext().getSize());
    }

    /**
     * Bits 2, 4, 8 and 16 default topLeft, size, alpha and style; bit 1 is never read, so brush
     * always passes through. Example: mask 6 on a 100x80 scope draws from Offset.Zero with size
     * 100x80.
     */
    static void drawPathWithPaint(DrawScope $receiver, Brush brush, long topLeft, long size, float alpha, DrawStyle style, int mask) {
        long resolvedTopLeft = (mask & 2) != 0 ? Offset.Zero : topLeft;
        // The default size is the area left between topLeft and the far edges of the scope, which
        // is why topLeft is resolved first.
        long resolvedSize = (mask & 4) != 0 ? offsetPosition($receiver.getSize(), resolvedTopLeft) : size;
        float resolvedAlpha = (mask & 8) != 0 ? 1.0F : alpha;
        DrawStyle resolvedStyle = (mask & 16) != 0 ? DefaultDrawStyle.DEFAULT : style;
        $receiver.drawPathAt(brush, resolvedTopLeft, resolvedSize, resolvedAlpha, resolvedStyle);
    }

    /**
     * Here style is defaulted by bit 32 rather than 16; cornerRadius always passes through, and
     * alpha is always sent as 1.
     */
    static void drawPath(DrawScope $receiver, Brush brush, long topLeft, long size, long cornerRadius, DrawStyle style, int mask) {
        long resolvedTopLeft = (mask & 2) != 0 ? Offset.Zero : topLeft;
        long resolvedSize = (mask & 4) != 0 ? offsetPosition($receiver.getSize(), resolvedTopLeft) : size;
        DrawStyle resolvedStyle = (mask & 32) != 0 ? DefaultDrawStyle.DEFAULT : style;
        $receiver.drawPathFull(brush, resolvedTopLeft, resolvedSize, cornerRadius, 1.0F, resolvedStyle);
    }

    /**
     * Alpha (bit 4) and style (bit 8) can be defaulted; the blend mode sent is 3 when bit 32 is
     * set and 0 otherwise, with no caller value involved.
     */
    static void drawFilledPath(DrawScope $receiver, Path path, Brush brush, float alpha, Fill style, int mask) {
        float resolvedAlpha = (mask & 4) != 0 ? 1.0F : alpha;
        DrawStyle resolvedStyle = (mask & 8) != 0 ? DefaultDrawStyle.DEFAULT : style;
        int resolvedBlendMode = (mask & 32) != 0 ? 3 : 0;
        $receiver.drawPathFill(path, brush, resolvedAlpha, resolvedStyle, resolvedBlendMode);
    }

    /**
     * Subtracts the offset from the size, component by component, and repacks the result. Example:
     * size 100x80 with offset (30, 20) gives 70x60; an offset beyond the size gives negative
     * components.
     */
    static long offsetPosition(long position, long startPosition) {
        return Geometry.pack(Size.getWidth(position) - Offset.getX(startPosition), Size.getHeight(position) - Offset.getY(startPosition));
    }

    /**
     * Bit 4 centers the circle in the scope through getCenter, and bits 16 and 64 default style
     * and blend mode; color and radius always pass through.
     */
    static void drawCircle(DrawScope $receiver, long color, float radius, long center, DrawStyle style, int blendMode, int mask) {
        long resolvedCenter = (mask & 4) != 0 ? $receiver.getCenter() : center;
        DrawStyle resolvedStyle = (mask & 16) != 0 ? DefaultDrawStyle.DEFAULT : style;
        int resolvedBlendMode = (mask & 64) != 0 ? 3 : blendMode;
        $receiver.drawCircleAt(color, radius, resolvedCenter, resolvedStyle, resolvedBlendMode);
    }

    /**
     * Defaults topLeft and size as drawPathWithPaint does; style uses bit 16, and cornerRadius
     * always passes through unchanged.
     */
    static void drawRect(DrawScope $receiver, long color, long topLeft, long size, long cornerRadius, DrawStyle style, int mask) {
        long resolvedTopLeft = (mask & 2) != 0 ? Offset.Zero : topLeft;
        long resolvedSize = (mask & 4) != 0 ? offsetPosition($receiver.getSize(), resolvedTopLeft) : size;
        DrawStyle resolvedStyle = (mask & 16) != 0 ? DefaultDrawStyle.DEFAULT : style;
        $receiver.drawRectWithPaint(color, resolvedTopLeft, resolvedSize, cornerRadius, resolvedStyle);
    }

    /**
     * Only alpha can be defaulted, by bit 64; style, the angles, topLeft and size always come from
     * the arguments.
     */
    static void drawOval(DrawScope $receiver, long color, float startAngle, float sweepAngle, long topLeft, long size, float alpha, Fill style, int mask) {
        float resolvedAlpha = (mask & 64) != 0 ? 1.0F : alpha;
        $receiver.drawOvalAt(color, startAngle, sweepAngle, topLeft, size, resolvedAlpha, style);
    }

    /**
     * Bits 2 through 64 default topLeft, size, alpha, style, color filter (to null) and blend mode
     * in that order; as in drawFilledPath, the blend mode sent is 3 or 0 and never a caller value.
     */
    static void drawArc(DrawScope $receiver, long color, long topLeft, long size, float alpha, Fill style, ColorFilter colorFilter, int mask) {
        long resolvedTopLeft = (mask & 2) != 0 ? Offset.Zero : topLeft;
        long resolvedSize = (mask & 4) != 0 ? offsetPosition($receiver.getSize(), resolvedTopLeft) : size;
        float resolvedAlpha = (mask & 8) != 0 ? 1.0F : alpha;
        DrawStyle resolvedStyle = (mask & 16) != 0 ? DefaultDrawStyle.DEFAULT : style;
        ColorFilter resolvedColorFilter = (mask & 32) != 0 ? null : colorFilter;
        int resolvedBlendMode = (mask & 64) != 0 ? 3 : 0;
        $receiver.drawArcAt(color, resolvedTopLeft, resolvedSize, resolvedAlpha, resolvedStyle, resolvedColorFilter, resolvedBlendMode);
    }

    /**
     * Start and end are never defaulted; bits 8, 16 and 32 set stroke width to 0, cap to 0 and
     * path effect to null, and the blend mode is 3 whatever the mask.
     */
    static void drawLine(DrawScope $receiver, long color, long start, long end, float strokeWidth, int cap, PathEffect pathEffect, int mask) {
        float resolvedStrokeWidth = (mask & 8) != 0 ? 0.0F : strokeWidth;
        int resolvedCap = (mask & 16) != 0 ? 0 : cap;
        PathEffect resolvedPathEffect = (mask & 32) != 0 ? null : pathEffect;
        int blendMode = 3;
        $receiver.drawShadow(color, start, end, resolvedStrokeWidth, resolvedCap, resolvedPathEffect, blendMode);
    }

    /**
     * Draws the image at the origin with the default style; no mask is read.
     */
    static void drawPathSimple(DrawScopeExt $receiver, ImageBitmap image, ColorFilter colorFilter) {
        $receiver.drawTextLayout(image, Offset.Zero, DefaultDrawStyle.DEFAULT, colorFilter);
    }

    /**
     * Only bit 64 is read, defaulting alpha to 1; every other argument passes straight to
     * drawRoundRectAt.
     */
    static void drawRoundRect(DrawScopeExt $receiver, Brush brush, long start, long end, float strokeWidth, float alpha, int mask) {
        float resolvedAlpha = (mask & 64) != 0 ? 1.0F : alpha;

        $receiver.drawRoundRectAt(brush, start, end, strokeWidth, resolvedAlpha);
    }

    /**
     * Bits 4 and 8 default alpha and style; path and color always pass through.
     */
    static void drawImage(DrawScope $receiver, Path path, long color, float alpha, Fill style, int mask) {
        float resolvedAlpha = (mask & 4) != 0 ? 1.0F : alpha;
        DrawStyle resolvedStyle = (mask & 8) != 0 ? DefaultDrawStyle.DEFAULT : style;
        $receiver.drawImageAt(path, color, resolvedAlpha, resolvedStyle);
    }

    /**
     * Masks here reach up to bit 512. Example: mask 4|16 on a 64x48 image sets srcSize to 64x48,
     * and because dstSize copies the resolved srcSize, the destination is also 64x48.
     */
    static void drawImageRect(DrawScope $receiver, ImageBitmap image, long srcOffset, long srcSize, long dstOffset, long dstSize, float alpha, DrawStyle style, ColorFilter colorFilter, int blendMode, int filterQuality, int mask) {
        long resolvedSrcOffset = (mask & 2) != 0 ? IntDefaults.Zero : srcOffset;
        // srcSize is overwritten in place rather than copied, so the dstSize default on bit 16
        // picks up the image-sized value.
        if ((mask & 4) != 0) {
            srcSize = IntSizeUtil.pack(image.getWidth(), image.getHeight());
        }
        long resolvedDstOffset = (mask & 8) != 0 ? IntDefaults.Zero : dstOffset;
        long resolvedDstSize = (mask & 16) != 0 ? srcSize : dstSize;
        float resolvedAlpha = (mask & 32) != 0 ? 1.0F : alpha;
        DrawStyle resolvedStyle = (mask & 64) != 0 ? DefaultDrawStyle.DEFAULT : style;
        ColorFilter resolvedColorFilter = (mask & 128) != 0 ? null : colorFilter;
        int resolvedBlendMode = (mask & 256) != 0 ? 3 : blendMode;
        // Filter quality defaults to 1 on bit 512 and goes to the ten-argument drawImageSrc, whose
        // default body discards it.
        int resolvedFilterQuality = (mask & 512) != 0 ? 1 : filterQuality;
        $receiver.drawImageSrc(image, resolvedSrcOffset, srcSize, resolvedDstOffset, resolvedDstSize, resolvedAlpha, resolvedStyle, resolvedColorFilter, resolvedBlendMode, resolvedFilterQuality);
    }

    /**
     * Draws the image's source rectangle into the destination rectangle, with no filter quality of its own.
     */
    void drawImageSrc(ImageBitmap image, long srcOffset, long srcSize, long dstOffset, long dstSize, float alpha, DrawStyle style, ColorFilter colorFilter, int blendMode);

    /**
     * Forwards every argument except filterQuality; an implementer that needs filtering has to
     * override this method.
     */
    default void drawImageSrc(ImageBitmap image, long srcOffset, long srcSize, long dstOffset, long dstSize, float alpha, DrawStyle style, ColorFilter colorFilter, int blendMode, int filterQuality) {
        drawImageSrc(image, srcOffset, srcSize, dstOffset, dstSize, alpha, style, colorFilter, blendMode);
    }
}
