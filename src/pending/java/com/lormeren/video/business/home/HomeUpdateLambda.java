/*
 * A recomposition lambda that calls HomeScreenKt.HomeProjectItem again with eight captured values:
 * three booleans, a project item data object and four one-argument callbacks. The composer that
 * invoke receives is passed along with them.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeUpdateLambda implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final boolean selected;
    public final HomeProjectItemData state;
    public final Function1 onClick;
    public final Function1 onChange;
    public final Function1 onDismiss;
    public final Function1 onSelect;

    /**
     * The three booleans form one run of the same type, and the four callbacks form another. The
     * constructor order must therefore match HomeProjectItem's parameters, or values land in the
     * wrong slot without any compile error.
     */
    public HomeUpdateLambda(boolean enabled, boolean visible, boolean selected, HomeProjectItemData state, Function1 onClick, Function1 onChange, Function1 onDismiss, Function1 onSelect, int changed) {
        this.enabled = enabled;
        this.visible = visible;
        this.selected = selected;
        this.state = state;
        this.onClick = onClick;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The constructor's changed value and changedArg are both ignored. The flags passed on are
        // always RecomposeScopeImplKt.updateChangedFlags(3073).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(3073);
        // The arguments follow the constructor order exactly, with the composer and then the flags
        // word after the eight captured values.
        HomeScreenKt.HomeProjectItem(this.enabled, this.visible, this.selected, this.state, this.onClick, this.onChange, this.onDismiss, this.onSelect, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
