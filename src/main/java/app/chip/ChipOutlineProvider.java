/*
 * Supplies a view's outline, used for its shadow and clipping, from a Chip's drawable, so the
 * outline follows the chip's drawn shape.
 */
package app.chip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    /**
     * The chip is kept for the provider's lifetime and asked for its drawable on every outline
     * request, so a drawable set later is picked up.
     */
    public ChipOutlineProvider(Chip chip) {
        super();
        this.chip = chip;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Without a chip drawable the outline is made fully transparent.
        if (chip.getChipDrawable() != null) {
            // The view argument is not consulted; the stored chip's drawable writes its own shape
            // into the outline passed in.
            chip.getChipDrawable().getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }
}
