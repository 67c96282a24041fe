/*
 * Wraps another Drawable and forwards to it the calls for drawing, sizing, state, bounds, level,
 * alpha, filtering, tint and hotspot; tint and hotspot calls go through DrawableCompat. It also
 * implements Drawable.Callback, so invalidate and schedule requests from any drawable are raised
 * again on this wrapper's own callback. Visibility is kept on both the wrapper and the delegate.
 * The delegate field must be assigned before any forwarding method runs; only setVisible checks it
 * for null.
 */
package app.drawable.wrapper;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {

    /**
     * Public and mutable. Assigning a new drawable here does not copy bounds, state, level or
     * callback onto it.
     */
    public Drawable delegate;

    @Override
    public void draw(Canvas canvas) {
        this.delegate.draw(canvas);
    }

    @Override
    public final int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    /**
     * Returns the delegate's current drawable, so callers see past the wrapper to whatever the
     * delegate is showing.
     */
    @Override
    public final Drawable getCurrent() {
        return this.delegate.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.delegate.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.delegate.getIntrinsicWidth();
    }

    @Override
    public final int getMinimumHeight() {
        return this.delegate.getMinimumHeight();
    }

    @Override
    public final int getMinimumWidth() {
        return this.delegate.getMinimumWidth();
    }

    @Override
    public final int getOpacity() {
        return this.delegate.getOpacity();
    }

    @Override
    public final boolean getPadding(final Rect rect) {
        // The delegate fills rect and decides the return value, so the wrapper reports exactly the
        // delegate's padding.
        return this.delegate.getPadding(rect);
    }

    @Override
    public final int[] getState() {
        return this.delegate.getState();
    }

    @Override
    public final Region getTransparentRegion() {
        return this.delegate.getTransparentRegion();
    }

    /**
     * The drawable argument is ignored. Whichever drawable asks, the wrapper invalidates itself,
     * and that request goes on to the wrapper's own callback.
     */
    @Override
    public final void invalidateDrawable(final Drawable drawable) {
        this.invalidateSelf();
    }

    @Override
    public final boolean isAutoMirrored() {
        return this.delegate.isAutoMirrored();
    }

    @Override
    public final boolean isStateful() {
        return this.delegate.isStateful();
    }

    @Override
    public final void jumpToCurrentState() {
        this.delegate.jumpToCurrentState();
    }

    /**
     * Bounds set on the wrapper are copied onto the delegate, which keeps both the same size
     * unless something sets the delegate's bounds directly.
     */
    @Override
    public final void onBoundsChange(final Rect bounds) {
        this.delegate.setBounds(bounds);
    }

    /**
     * Returning the delegate's result lets Drawable.setLevel decide whether to invalidate, based
     * on whether the delegate's level changed.
     */
    @Override
    public final boolean onLevelChange(final int level) {
        return this.delegate.setLevel(level);
    }

    /**
     * Scheduling requests are passed up under the wrapper, not under the drawable that asked.
     * unscheduleDrawable does the same, so both sides of a request use the same drawable.
     */
    @Override
    public final void scheduleDrawable(final Drawable drawable, final Runnable what, final long when) {
        this.scheduleSelf(what, when);
    }

    @Override
    public final void setAlpha(int alpha) {
        this.delegate.setAlpha(alpha);
    }

    @Override
    public final void setAutoMirrored(final boolean autoMirrored) {
        this.delegate.setAutoMirrored(autoMirrored);
    }

    @Override
    public final void setChangingConfigurations(final int configs) {
        this.delegate.setChangingConfigurations(configs);
    }

    @Override
    public final void setColorFilter(final ColorFilter cf) {
        this.delegate.setColorFilter(cf);
    }

    @Override
    public final void setDither(final boolean dither) {
        this.delegate.setDither(dither);
    }

    @Override
    public final void setFilterBitmap(final boolean filter) {
        this.delegate.setFilterBitmap(filter);
    }

    /**
     * Hotspot calls go through DrawableCompat, which forwards them to the delegate where the
     * platform supports hotspots.
     */
    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(this.delegate, x, y);
    }

    @Override
    public void setHotspotBounds(final int left, final int top, final int right, final int bottom) {
        DrawableCompat.setHotspotBounds(this.delegate, left, top, right, bottom);
    }

    /**
     * Tint, tint list and tint mode all go to the delegate through DrawableCompat; the wrapper
     * keeps no tint of its own.
     */
    @Override
    public final void setTint(final int tintColor) {
        DrawableCompat.setTint(this.delegate, tintColor);
    }

    @Override
    public final void setTintList(final ColorStateList tint) {
        DrawableCompat.setTintList(this.delegate, tint);
    }

    @Override
    public final void setTintMode(final PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(this.delegate, tintMode);
    }

    @Override
    public boolean setVisible(final boolean visible, final boolean restart) {
        // the delegate must follow the visibility even when this drawable itself changed
        final boolean changed = super.setVisible(visible, restart);
        return (this.delegate != null && this.delegate.setVisible(visible, restart)) || changed;
    }

    @Override
    public final void unscheduleDrawable(final Drawable drawable, final Runnable what) {
        this.unscheduleSelf(what);
    }
}
