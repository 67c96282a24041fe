/*
 * Logs a warning each time the observed view's laid-out height changes, with the old and new
 * height, the top container's top and bottom padding, and the buy-gift row's visibility.
 */
package app.vip.ui;

import android.util.Log;
import android.view.View;

import androidx.compose.foundation.text.B_2;

public final class LayoutChangeLogger implements View.OnLayoutChangeListener {
    public final VipPageItem owner;

    public LayoutChangeLogger(VipPageItem owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int currentHeight = bottom - top;
        int previousHeight = oldBottom - oldTop;
        // Width or position changes alone produce no log line.
        if (currentHeight != previousHeight) {
            StringBuilder logBuilder = B_2.a("mLLC height changed: ", previousHeight, " -> ", currentHeight, ", paddingT=");
            // Values are boxed, so a missing view appends the text null instead of throwing.
            logBuilder.append(owner.topContainer != null ? Integer.valueOf(owner.topContainer.getPaddingTop()) : null);
            logBuilder.append(", paddingB=").append(owner.topContainer != null ? Integer.valueOf(owner.topContainer.getPaddingBottom()) : null);
            logBuilder.append(", buyGiftVis=").append(owner.buyGiftRow != null ? Integer.valueOf(owner.buyGiftRow.getVisibility()) : null);
            Log.w("VipPageItem", logBuilder.toString());
        }
    }
}
