/*
 * Returns a value computed from a state holder, chosen by selector. Selector 0 returns
 * MagicReplaceStateHolder's generate enable flow, and any other selector returns SaveStateHolder's
 * surface texture destroyed message.
 */
package com.lormeren.video.business.magic.replace;

import com.lormeren.video.basic.BasicStateHolder;
import com.lormeren.video.business.save.SaveStateHolder;

import kotlin.jvm.functions.Function0;

// selector 为 0 时作用于 MagicReplaceStateHolder，否则作用于 SaveStateHolder。
public final class StateHolderAccessor implements Function0<Object> {
    /**
     * Only 0 selects the MagicReplaceStateHolder branch. Every other value takes the
     * SaveStateHolder branch.
     */
    public final int selector;
    /**
     * Its concrete type must match selector, otherwise the cast throws ClassCastException.
     */
    public final BasicStateHolder holder;

    public StateHolderAccessor(BasicStateHolder holder, int selector) {
        this.selector = selector;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                // The static helper is called again on every invoke, not cached here.
                return MagicReplaceStateHolder.createGenerateEnableFlow((MagicReplaceStateHolder) holder);
            default:
                return SaveStateHolder.onSurfaceTextureDestroyedMessage((SaveStateHolder) holder);
        }
    }
}
