/*
 * Packages every argument of EraserVideoContent into one Function2 of composer and changed mask,
 * so the whole eraser screen content can be called again with the same callbacks, sizes and flags.
 * The constructor stores each value, and invoke forwards them in the same order plus two masks.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.SelectedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EraserScreenContent implements Function2 {
    /**
     * header and footer are Function2 slots, passed as the first two arguments of
     * EraserVideoContent.
     */
    public final Function2 header;
    public final Function2 footer;
    public final Function1 onLeftChange;
    public final Function1 onRightChange;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function1 onTabSelected;
    public final int tabIndex;
    public final boolean enabled;
    public final Function1 onSelect;
    /**
     * startWidth, endWidth and bottomHeight are floats forwarded as they are; no unit conversion
     * happens here.
     */
    public final float startWidth;
    public final float endWidth;
    public final float bottomHeight;
    public final boolean visible;
    public final Function0 onPlayPause;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final boolean loading;
    public final boolean active;
    /**
     * The selection passed through to EraserVideoContent unchanged.
     */
    public final SelectedState selectedState;
    public final Function1 onFormat;
    /**
     * The first changed mask; invoke sets its bit 0 before forwarding it.
     */
    public final int changed;
    /**
     * The second changed mask, forwarded without modification.
     */
    public final int changed1;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first mask gets bit 0, so 0x10 becomes 0x11, while changed1 is passed
        // unchanged. The incoming Integer is only type-checked.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The two trailing zeros fill the last int parameters of EraserVideoContent. Argument
        // order must match its signature exactly, because several parameters share a type and a
        // swap would still compile.
        EraserComposeKt.EraserVideoContent(this.header, this.footer, this.onLeftChange, this.onRightChange, this.onBack, this.onSave, this.onTabSelected, this.tabIndex, this.enabled, this.onSelect, this.startWidth, this.endWidth, this.bottomHeight, this.visible, this.onPlayPause, this.onCancel, this.onRetry, this.loading, this.active, this.selectedState, this.onFormat, composer, changedFlags, this.changed1, 0, 0);
        return Unit.INSTANCE;
    }

    /**
     * The parameter order matches both the field order and the order used in invoke.
     */
    public EraserScreenContent(Function2 function2, Function2 function22, Function1 function1, Function1 function12, Function0 function0, Function0 function02, Function1 function13, int tabIndex, boolean enabled, Function1 function14, float startWidth, float endWidth, float bottomHeight, boolean visible, Function0 function03, Function0 function04, Function0 function05, boolean loading, boolean active, SelectedState selectedState, Function1 function15, int changed, int changed1) {
        this.header = function2;
        this.footer = function22;
        this.onLeftChange = function1;
        this.onRightChange = function12;
        this.onBack = function0;
        this.onSave = function02;
        this.onTabSelected = function13;
        this.tabIndex = tabIndex;
        this.enabled = enabled;
        this.onSelect = function14;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.bottomHeight = bottomHeight;
        this.visible = visible;
        this.onPlayPause = function03;
        this.onCancel = function04;
        this.onRetry = function05;
        this.loading = loading;
        this.active = active;
        this.selectedState = selectedState;
        this.onFormat = function15;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
