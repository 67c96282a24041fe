/*
 * A per-holder callback that calls stopTask on every VipSubBannerViewHolder except the holder it
 * was built with. The stored holder and holders of any other type are left running.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ReleaseOtherHolder implements Function1 {
    public final RecyclerView.ViewHolder holder;

    public ReleaseOtherHolder(RecyclerView.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public final Object invoke(Object object) {
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) object;
        // The check compares references, so only the exact stored instance is spared.
        if (viewHolder != this.holder) {
            VipSubBannerViewHolder viewHolder2 = viewHolder instanceof VipSubBannerViewHolder ? (VipSubBannerViewHolder) viewHolder : null;
            if (viewHolder2 != null) {
                viewHolder2.stopTask();
            }
        }
        return Unit.INSTANCE;
    }
}
