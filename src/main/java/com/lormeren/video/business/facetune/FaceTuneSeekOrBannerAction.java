/*
 * Runs one of two Function1 actions chosen by kind. Kind 0 seeks a FaceTuneScreen to a Long
 * position through its state holder. Every other kind takes a RecyclerView view holder and, if it
 * is a VipSubBannerViewHolder, asks the controller's banner adapter to update its bottom margin.
 * Both return Unit.
 */
package com.lormeren.video.business.facetune;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.library.mtsubxml.ui.VipSubBannerController;
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceTuneSeekOrBannerAction implements Function1 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    public FaceTuneSeekOrBannerAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                FaceTuneScreen screen = (FaceTuneScreen) this.target;
                // The argument must be a Long. An Integer throws ClassCastException, and null
                // throws when it is unboxed.
                long position = (Long) obj;
                FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
                screen.getStateHolder().seekTo(position);
                return Unit.INSTANCE;
            default:
                VipSubBannerController controller = (VipSubBannerController) this.target;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) obj;
                VipSubBannerViewHolder viewHolder;
                // Holders of any other type fall through as null and are ignored.
                if (holder instanceof VipSubBannerViewHolder) {
                    viewHolder = (VipSubBannerViewHolder) holder;
                } else {
                    viewHolder = null;
                }
                if (viewHolder != null) {
                    BannerAdapter bannerAdapter = controller.getBannerAdapter();
                    // When the controller has no banner adapter, the call is a no-op.
                    if (bannerAdapter != null) {
                        bannerAdapter.updateBottomMargin(viewHolder);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
