/*
 * Builds and updates a MaterialButton's background from stored shape, inset, stroke and tint
 * settings. updateBackground creates three MaterialShapeDrawables from the shape model: a tinted,
 * stroked background; a transparent layer whose stroke takes a theme color when useCompatShadow is
 * set; and a white mask. The first two are layered, with the highlight below the background, then
 * inset and wrapped in a RippleDrawable that becomes the button's background.
 * getMaterialShapeDrawable pulls layers back out of that ripple, and updateShapeAppearance and
 * updateTint use it to push new settings into the existing drawables. Neither does anything until
 * updateBackground has run.
 */
package ui.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import color.ThemeColors;

import com.google.android.material.button.MaterialButton;

import overlay.ShapeOverlay;
import ripple.RippleColors;
import shape.MaterialShapeDrawable;
import shape.ShapeAppearance;
import shape.ShapeAppearanceModel;
import shape.Shapeable;

public final class MaterialButtonHelper {

    public final MaterialButton button;

    /**
     * Base shape model used to build each of the three drawables; updateShapeAppearance applies it
     * again to the content layers only when no ShapeAppearance override is set.
     */
    public ShapeAppearanceModel shapeAppearanceModel;

    /**
     * Pixel insets around the layered content inside the ripple; updateInsets changes only the top
     * and bottom values.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;

    public int cornerRadius;
    /**
     * Stroke width given to both the background layer and the highlight layer.
     */
    public int borderWidth;

    public PorterDuff.Mode tintMode;
    public ColorStateList backgroundTint;
    public ColorStateList rippleColor;
    public ColorStateList strokeTint;
    public MaterialShapeDrawable shapeDrawable;

    public RippleDrawable rippleDrawable;

    /**
     * When true, updateInsets stores the new insets but does not rebuild the ripple.
     */
    public boolean backgroundOverwritten = false;
    /**
     * Selects the theme color for the highlight layer's stroke; when false that stroke is
     * transparent.
     */
    public boolean useCompatShadow = false;

    /**
     * Applied to the background layer after each rebuild.
     */
    public int elevation;
    public boolean checkable = false;
    public boolean checked = false;
    public boolean enabledFlag = true;
    /**
     * Optional overrides applied on top of the shape model in every drawable; null means the model
     * is used alone.
     */
    public ShapeAppearance shapeAppearance;

    public ShapeOverlay shapeOverlay;
    /**
     * Given only to the background layer when the ripple is rebuilt.
     */
    public MaterialShapeDrawable.ShapeCallback shapeCallback;

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * true returns inner layer 0, the highlight drawable, and false returns layer 1, the tinted
     * background. The result is null before the ripple exists. The casts depend on the exact
     * nesting that updateBackground builds.
     */
    public final MaterialShapeDrawable getMaterialShapeDrawable(boolean forceMaskDrawable) {
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
            // The ripple's first layer is an inset around {stroke highlight, background}
            return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable())
                    .getDrawable(!forceMaskDrawable ? 1 : 0);
        }
        return null;
    }

    /**
     * oldHeight is stored as the top inset and newHeight as the bottom inset, and the padding
     * moves by how much each inset changed.
     */
    public final void updateInsets(int oldHeight, int newHeight) {
        final int paddingStart = button.getPaddingStart();
        final int paddingTop = button.getPaddingTop();
        final int paddingEnd = button.getPaddingEnd();
        final int paddingBottom = button.getPaddingBottom();
        // The old insets are kept to work out the padding change below.
        final int oldInsetTop = insetTop;
        final int oldInsetBottom = insetBottom;
        insetBottom = newHeight;
        insetTop = oldHeight;
        // When the background was replaced, it is not rebuilt, and the new insets apply at the next
        // updateBackground.
        if (!backgroundOverwritten) {
            updateBackground();
        }
        // Example: with paddingTop 10, an old top inset of 6 and a new one of 8, the top padding
        // becomes 10 + 8 - 6 = 12, so the content keeps its place against the background.
        button.setPaddingRelative(
                paddingStart,
                paddingTop + oldHeight - oldInsetTop,
                paddingEnd,
                paddingBottom + newHeight - oldInsetBottom);
    }

    public final void updateBackground() {
        // First drawable, the visible background: it gets backgroundTint, tintMode, a borderWidth
        // stroke in strokeTint, and it is the only layer given the callback and the context
        // initialization.
        MaterialShapeDrawable maskBuilder = new MaterialShapeDrawable(shapeAppearanceModel);

        if (shapeAppearance != null) {
            maskBuilder.applyShapeAppearance(shapeAppearance);
        }

        if (shapeOverlay != null) {
            maskBuilder.applyShapeOverlay(shapeOverlay);
        }

        if (shapeCallback != null) {
            maskBuilder.shapeCallback = shapeCallback;
        }

        maskBuilder.initializeWithContext(button.getContext());
        maskBuilder.setTintList(backgroundTint);
        if (tintMode != null) {
            maskBuilder.setTintMode(tintMode);
        }
        float strokeWidth = borderWidth;
        ColorStateList strokeColor = strokeTint;
        maskBuilder.drawableState.strokeWidth = strokeWidth;
        // invalidateSelf makes the new stroke width appear on the next draw.
        maskBuilder.invalidateSelf();
        MaterialShapeDrawable.DrawableState state = maskBuilder.drawableState;
        // The stroke color is compared by reference, and the state is evaluated again only when it
        // was actually replaced.
        if (state.strokeColor != strokeColor) {
            state.strokeColor = strokeColor;
            maskBuilder.onStateChange(maskBuilder.getState());
        }

        // Second drawable: a transparent fill with a stroke of the same width, in the theme
        // highlight color or in transparent.
        MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        if (shapeAppearance != null) {
            maskDrawable.applyShapeAppearance(shapeAppearance);
        }

        if (shapeOverlay != null) {
            maskDrawable.applyShapeOverlay(shapeOverlay);
        }

        maskDrawable.setTint(Color.TRANSPARENT);
        strokeWidth = borderWidth;
        int highlightColor = useCompatShadow ? ThemeColors.getColor(2130968891, button) : Color.TRANSPARENT;
        maskDrawable.drawableState.strokeWidth = strokeWidth;
        maskDrawable.invalidateSelf();
        ColorStateList strokeColorTint = ColorStateList.valueOf(highlightColor);
        MaterialShapeDrawable.DrawableState state1 = maskDrawable.drawableState;
        if (state1.strokeColor != strokeColorTint) {
            state1.strokeColor = strokeColorTint;
            maskDrawable.onStateChange(maskDrawable.getState());
        }

        // Third drawable: a white shape used as the ripple mask, so the ripple stays within the
        // button's outline.
        shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        if (shapeAppearance != null) {
            shapeDrawable.applyShapeAppearance(shapeAppearance);
        }

        if (shapeOverlay != null) {
            shapeDrawable.applyShapeOverlay(shapeOverlay);
        }

        shapeDrawable.setTint(Color.WHITE);
        ColorStateList rippleColor = RippleColors.sanitize(this.rippleColor);
        // The order matters: getMaterialShapeDrawable reads index 0 as the highlight layer and
        // index 1 as the background.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{maskDrawable, maskBuilder});
        rippleDrawable =
                new RippleDrawable(
                        rippleColor, new InsetDrawable(layers, insetLeft, insetTop, insetRight, insetBottom), shapeDrawable);
        button.setInternalBackground(rippleDrawable);
        // Elevation and the button's current drawable state are set on the background once it is
        // installed, so it matches pressed or checked states straight away.
        MaterialShapeDrawable bounded = getMaterialShapeDrawable(false);

        if (bounded != null) {
            bounded.applyElevation(elevation);
            bounded.setState(button.getDrawableState());
        }
    }

    /**
     * Applies the shape model and overrides to the existing layers without building new ones. When
     * an override is set, the two content layers get only the override and not the model.
     */
    public final void updateShapeAppearance() {
        MaterialShapeDrawable bounded = getMaterialShapeDrawable(false);
        MaterialShapeDrawable stroke = getMaterialShapeDrawable(true);

        if (bounded != null) {
            ShapeAppearance shapeAppearance = this.shapeAppearance;
            if (shapeAppearance != null) {
                bounded.applyShapeAppearance(shapeAppearance);
            } else {
                bounded.setShapeAppearanceModel(shapeAppearanceModel);
            }
            ShapeOverlay shapeOverlay = this.shapeOverlay;
            if (shapeOverlay != null) {
                bounded.applyShapeOverlay(shapeOverlay);
            }
        }

        if (stroke != null) {
            ShapeAppearance shapeAppearance = this.shapeAppearance;
            if (shapeAppearance != null) {
                stroke.applyShapeAppearance(shapeAppearance);
            } else {
                stroke.setShapeAppearanceModel(shapeAppearanceModel);
            }
            ShapeOverlay shapeOverlay = this.shapeOverlay;
            if (shapeOverlay != null) {
                stroke.applyShapeOverlay(shapeOverlay);
            }
        }

        Shapeable shape;
        // The ripple that updateBackground builds has two layers, so index 1 is the white mask;
        // index 2 is used only when a third layer exists.
        if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 1) {
            shape = rippleDrawable.getNumberOfLayers() > 2
                    ? (Shapeable) rippleDrawable.getDrawable(2)
                    : (Shapeable) rippleDrawable.getDrawable(1);
        } else {
            shape = null;
        }

        if (shape != null) {
            // The mask always gets the model first, then any overrides if it is a
            // MaterialShapeDrawable.
            shape.setShapeAppearanceModel(shapeAppearanceModel);
            if (shape instanceof MaterialShapeDrawable) {
                MaterialShapeDrawable drawable = (MaterialShapeDrawable) shape;
                ShapeAppearance shapeAppearance = this.shapeAppearance;
                if (shapeAppearance != null) {
                    drawable.applyShapeAppearance(shapeAppearance);
                }
                ShapeOverlay shapeOverlay = this.shapeOverlay;
                if (shapeOverlay != null) {
                    drawable.applyShapeOverlay(shapeOverlay);
                }
            }
        }
    }

    /**
     * Applies borderWidth and strokeTint to the background layer and sets the highlight stroke
     * again, using the same steps as updateBackground. The fill tint is not changed here. When
     * there is no background layer, the highlight is skipped too.
     */
    public final void updateTint() {
        MaterialShapeDrawable bounded = getMaterialShapeDrawable(false);
        MaterialShapeDrawable stroke = getMaterialShapeDrawable(true);
        if (bounded != null) {
            float strokeWidth = borderWidth;
            ColorStateList strokeColor = strokeTint;
            bounded.drawableState.strokeWidth = strokeWidth;
            bounded.invalidateSelf();
            MaterialShapeDrawable.DrawableState state = bounded.drawableState;
            if (state.strokeColor != strokeColor) {
                state.strokeColor = strokeColor;
                bounded.onStateChange(bounded.getState());
            }

            if (stroke != null) {
                strokeWidth = borderWidth;
                // The theme color is looked up again on every call, not kept from the last
                // rebuild.
                int highlightColor = useCompatShadow ? ThemeColors.getColor(2130968891, button) : Color.TRANSPARENT;

                stroke.drawableState.strokeWidth = strokeWidth;
                stroke.invalidateSelf();
                ColorStateList strokeColorTint = ColorStateList.valueOf(highlightColor);
                MaterialShapeDrawable.DrawableState state1 = stroke.drawableState;
                if (state1.strokeColor != strokeColorTint) {
                    state1.strokeColor = strokeColorTint;
                    stroke.onStateChange(stroke.getState());
                }
            }
        }
    }
}
