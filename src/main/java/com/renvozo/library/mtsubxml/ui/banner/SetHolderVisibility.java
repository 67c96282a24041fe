/*
 * A per-holder callback that passes one fixed visibility flag to pauseTask on each
 * VipSubBannerViewHolder it receives and skips other holder types. Because it holds only that
 * flag, one instance can be applied to many holders.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetHolderVisibility implements Function1 {
    public final boolean visible;

    public SetHolderVisibility(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object object) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) object;
        VipSubBannerViewHolder viewHolder = holder instanceof VipSubBannerViewHolder ? (VipSubBannerViewHolder) holder : null;
        if (viewHolder != null) {
            viewHolder.pauseTask(this.visible);
        }
        return Unit.INSTANCE;
    }
}
