/*
 * Sizes a product RecyclerView to fit its laid-out children and keeps the item decoration and
 * scroll-shadow helper in step with that size. run adds up the children's heights and margins plus
 * the list's vertical padding, corrects that sum for the bullet text of the selected product,
 * stores it in the activity's slot for the current tab, and takes the largest candidate height. It
 * then adds 4dp and compares the result with the activity's available height. When the
 * decoration's skip flag has to flip, it invalidates decorations and posts updateListHeight to
 * measure again; otherwise it applies the height and bottom margin and refreshes the shadow
 * helper.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;
import billing.model.EntranceCategoryConfigListData;

import databinding.ActivityBinding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.iab.googlepay.internal.util.DensityUtils;

import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.RangesKt;

/**
 * 调整列表高度的Runnable类
 */
public final class AdjustListHeightTask implements Runnable {
    public final RecyclerView recyclerView;
    public final VipSubNonmemberActivity activity;
    /**
     * Picks the config source, the activity's first tab or config, and decides whether the result
     * is the largest of all three tab slots or is only compared with baseHeight.
     */
    public final boolean vipMode;
    public final ProductListData config;
    /**
     * Floor for the final height in pixels; with no measured children it is used as is, and a
     * non-positive value sends run down the empty-list path.
     */
    public final int baseHeight;

    public AdjustListHeightTask(RecyclerView recyclerView, VipSubNonmemberActivity activity,
                                boolean vipMode, ProductListData config, int baseHeight) {
        this.recyclerView = recyclerView;
        this.activity = activity;
        this.vipMode = vipMode;
        this.config = config;
        this.baseHeight = baseHeight;
    }

    @Override
    public final void run() {
        EntranceCategoryConfigListData res = VipSubNonmemberActivity.tabInfo;
        ViewGroup.LayoutParams lp0 = recyclerView.getLayoutParams();
        // Only LinearLayoutCompat params are handled; with any other params run returns without
        // touching the list, decoration or shadow.
        LinearLayout.LayoutParams lp = lp0 instanceof LinearLayoutCompat.LayoutParams
                ? (LinearLayoutCompat.LayoutParams) lp0 : null;
        if (lp != null) {
            VipProductItemDecoration itemDecoration = activity.itemDecoration;
            int itemHeight;
            int count = recyclerView.getChildCount();
            // With no children the height is zero, so padding alone never counts as content.
            if (count == 0) {
                itemHeight = 0;
            } else {
                // Padding is counted once, then each child's height plus its top and bottom
                // margins; two 100px children with 8px margins and 8px padding give 16 + 2 × 116 =
                // 248.
                itemHeight = recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = recyclerView.getChildAt(i);
                    if (v != null) {
                        ViewGroup.LayoutParams clp = v.getLayoutParams();
                        ViewGroup.MarginLayoutParams mlp = clp instanceof ViewGroup.MarginLayoutParams
                                ? (ViewGroup.MarginLayoutParams) clp : null;
                        itemHeight += v.getHeight() + (mlp != null ? mlp.topMargin : 0) + (mlp != null ? mlp.bottomMargin : 0);
                    }
                }
            }
            int itemWidth = baseHeight;
            // The bullet correction and the tab bookkeeping run only when something was measured;
            // otherwise baseHeight goes on unchanged.
            if (itemHeight > 0) {
                ProductListData configModel;
                if (vipMode) {
                    ProductListData vipConfig = VipSubNonmemberActivity.Companion.getFirstTab();
                    configModel = vipConfig;
                } else {
                    configModel = config;
                }
                ProductListData.ListData selectedModel = activity.selectedProduct;
                // Falls back to the default product; if that is missing too, run stops here and
                // leaves layout params, decoration and shadow as they were.
                if (selectedModel == null) {
                    selectedModel = VipSubNonmemberActivity.Companion.findDefaultProduct();
                    if (selectedModel == null) {
                        return;
                    }
                }
                ProductListData.ListData it = selectedModel;
                // A combination product supplies the bullet text instead, unless the promotion
                // switch equals 1.
                if (selectedModel.getCombinationProduct() != null && selectedModel.getPromotionSwitch() != 1) {
                    ProductListData.ListData m = selectedModel.getCombinationProduct();
                    if (m != null) {
                        it = m;
                    }
                }
                ProductListData.BottomExplain be = it.getBottomExplain();
                String bulletText = be != null ? be.getExplain() : null;
                String text = bulletText == null ? "" : bulletText;
                // Swaps the measured bullet height for computeMaxBulletHeight's value, but never goes
                // below the measured sum. For example, 232 - 40 + 60 = 252, while 232 - 60 + 40 =
                // 212 is raised back to 232.
                int adjustedHeight = RangesKt.coerceAtLeast(itemHeight - activity.measureBulletItemHeight(text)
                        + activity.computeMaxBulletHeight(configModel), itemHeight);

                // Stores the corrected height in the slot for tab 1, 2 or 3; any other tab value
                // leaves all three slots unchanged.
                switch (activity.selectedTab) {
                    case 1: {
                        activity.itemHeight1 = adjustedHeight;
                    }
                    break;
                    case 2: {
                        activity.bannerWidth = adjustedHeight;
                    }
                    break;
                    case 3: {
                        activity.itemHeight3 = adjustedHeight;
                    }
                    break;
                }
                // In vip mode the result is the largest of this height, the three stored tab
                // heights and baseHeight; for example 252 against slots 300, 0, 240 and base 200
                // gives 300.
                if (vipMode) {
                    VipSubNonmemberActivity _activity = activity;
                    int[] maxInts = new int[]{_activity.itemHeight1, _activity.bannerWidth,
                            _activity.itemHeight3, itemWidth};
                    itemWidth = ComparisonsKt.maxOf(adjustedHeight, maxInts);
                } else {
                    itemWidth = Math.max(adjustedHeight, itemWidth);
                }
            }
            if (itemWidth > 0) {
                // Adds 4dp before the comparison with the available space.
                itemWidth = DensityUtils.dpToPx(4) + itemWidth;
                int maxBottom = activity.computeAvailableBannerHeight();
                // True only when a positive limit exists and the padded height is above it; skip
                // is the inverse and drives the decoration flag.
                boolean canFit = maxBottom > 0 && itemWidth > maxBottom;
                boolean skip = !canFit;
                // A change of the skip flag invalidates the item decorations and posts
                // updateListHeight to measure again, instead of applying a height taken from the
                // old layout.
                if (itemDecoration.skipDecoration != skip) {
                    itemDecoration.skipDecoration = skip;
                    recyclerView.invalidateItemDecorations();
                    recyclerView.post(activity::updateListHeight);
                } else {
                    // Clamps to the limit when one is known; 256 with a limit of 200 gives 200,
                    // and a limit of 0 leaves 256.
                    lp.height = maxBottom > 0 ? RangesKt.coerceAtMost(itemWidth, maxBottom) : itemWidth;
                    ActivityBinding2 binding = activity.binding;
                    // The 12dp bottom margin is used only when the bottom container is GONE; a
                    // null binding counts as visible.
                    boolean zeroMigCombo = binding != null && binding.bottomContainer.getVisibility() == View.GONE;
                    lp.bottomMargin = zeroMigCombo ? DensityUtils.dpToPx(12) : 0;
                    recyclerView.setLayoutParams(lp);
                    ScrollShadowController shadowHelper = activity.countdownHelper;
                    if (shadowHelper != null) {
                        // The shadow is active only when the list was clamped; the hide runnable
                        // is removed before it is posted again, so repeated runs do not pile up
                        // copies.
                        shadowHelper.setActive(canFit);
                        shadowHelper.updateForeground();
                        View targetView = shadowHelper.recyclerView;
                        PostLayoutRunnable updateTask = shadowHelper.hideRunnable;
                        targetView.removeCallbacks(updateTask);
                        targetView.post(updateTask);
                    }
                }
            } else {
                // With no height to show, the decoration is skipped, the bottom margin is cleared
                // and the shadow is turned off, while lp.height keeps its previous value.
                boolean skip2 = true;
                if (!itemDecoration.skipDecoration) {
                    itemDecoration.skipDecoration = skip2;
                    recyclerView.invalidateItemDecorations();
                }
                lp.bottomMargin = 0;
                recyclerView.setLayoutParams(lp);
                ScrollShadowController shadowHelper2 = activity.countdownHelper;
                if (shadowHelper2 != null) {
                    shadowHelper2.setActive(false);
                    shadowHelper2.updateForeground();
                    View targetView2 = shadowHelper2.recyclerView;
                    PostLayoutRunnable updateTask2 = shadowHelper2.hideRunnable;
                    targetView2.removeCallbacks(updateTask2);
                    targetView2.post(updateTask2);
                }
            }
        }
    }
}
