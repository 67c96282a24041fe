/*
 * Marks a GradientPlanSelector plan as selected on click. It dispatches the click, applies the
 * selected stroke to the stroke layout, recolours the price text from the theme, and stores the
 * index in a static position shared by every selector instance.
 */
package app.vip.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import app.util.text.TextViewUtils;

import com.renvozo.iab.googlepay.internal.util.DensityUtils;

public final class PlanClickListener implements View.OnClickListener {
    public final int index;
    public final GradientPlanSelector owner;

    public PlanClickListener(int index, GradientPlanSelector owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A repeat click on the current index still dispatches, with null passed instead of the
        // clicked view.
        if (GradientPlanSelector.lastSelectedPosition != index) {
            owner.dispatchGlobalEvent(1, index, view);
        } else {
            owner.dispatchGlobalEvent(1, index, null);
        }

        if (owner.strokeLayout != null) {
            owner.strokeLayout.setSelected(true);
        }
        if (owner.strokeLayout != null) {
            owner.strokeLayout.setStrokeWidth(DensityUtils.dpToPx(1.5f));
        }
        if (owner.strokeLayout != null) {
            owner.strokeLayout.setStrokeModel(0);
        }
        if (owner.priceView != null) {
            Context context = TextViewUtils.requireContext(owner.priceView, "getContext(...)", "context");
            TypedValue typedValue = new TypedValue();
            // Theme colour attribute for the selected price text
            context.getTheme().resolveAttribute(2130970748, typedValue, true);
            // If the attribute does not resolve in the theme, data stays at TypedValue's initial 0
            // and that becomes the text colour.
            int color = typedValue.data;
            owner.priceView.setTextColor(color);
        }

        // Updated only at the end, so the check above compares against the previously clicked
        // index.
        GradientPlanSelector.lastSelectedPosition = index;
    }
}
