/*
 * Holds every argument of one AutoRetouchScreenView call so that the call can run again later as a
 * two-argument function taking a Composer and an int. The constructor only copies each parameter
 * into the final field of the same name. invoke then passes them back, unchanged and in the same
 * order, into AutoRetouchScreenView. Nothing is recomputed between calls, so each rerun sees
 * exactly the state, colors, flags and callbacks captured when this object was built.
 */
package com.lormeren.video.business.autoretouch;

import androidx.compose.runtime.Composer;

import com.lormeren.video.composable.ToolBarType;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AutoRetouchContent implements Function2 {
    public final CoverData state;
    public final ToolBarType toolBarType;
    public final long backgroundColor;
    public final long contentColor;
    public final Integer titleRes;
    public final RetouchEffectData uiState;
    public final boolean isVisible;
    public final Function0 onBack;
    public final Function1 onEffectSelected;
    public final Function0 onClose;
    public final boolean isLoading;
    public final boolean isEnabled;
    public final Function0 onUndo;
    public final Function0 onRedo;
    public final Function1 onSave;
    public final Function1 onCompare;
    public final Pair effectPair;
    public final Function1 onEffectChanged;
    public final Function0 onReset;
    public final Function1 onItemClick;
    public final Function1 onDismiss;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function2 content;
    /**
     * changed and changedFlags carry Compose change-tracking bits from the first call, not values
     * shown on screen.
     */
    public final int changed;
    public final int changedFlags;

    public AutoRetouchContent(CoverData state, ToolBarType toolBarType, long backgroundColor, long contentColor,
            Integer titleRes, RetouchEffectData uiState, boolean isVisible, Function0 onBack, Function1 onEffectSelected,
            Function0 onClose, boolean isLoading, boolean isEnabled, Function0 onUndo, Function0 onRedo,
            Function1 onSave, Function1 onCompare, Pair effectPair, Function1 onEffectChanged, Function0 onReset,
            Function1 onItemClick, Function1 onDismiss, Function0 onConfirm, Function0 onCancel, Function2 content,
            int changed, int changedFlags) {
        this.state = state;
        this.toolBarType = toolBarType;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.titleRes = titleRes;
        this.uiState = uiState;
        this.isVisible = isVisible;
        this.onBack = onBack;
        this.onEffectSelected = onEffectSelected;
        this.onClose = onClose;
        this.isLoading = isLoading;
        this.isEnabled = isEnabled;
        this.onUndo = onUndo;
        this.onRedo = onRedo;
        this.onSave = onSave;
        this.onCompare = onCompare;
        this.effectPair = effectPair;
        this.onEffectChanged = onEffectChanged;
        this.onReset = onReset;
        this.onItemClick = onItemClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.content = content;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The first argument becomes the composer of the rerun. changed is sent with bit 0 set
        // through updateChangedFlags; in Compose that marks the call as forced so that it does not
        // skip. For example, a captured changed of 0b0110 is sent as 0b0111. The two zeros and
        // changedFlags are passed unchanged.
        AutoRetouchScreenViewKt.AutoRetouchScreenView(this.state, this.toolBarType, this.backgroundColor, this.contentColor, this.titleRes, this.uiState, this.isVisible, this.onBack, this.onEffectSelected, this.onClose, this.isLoading, this.isEnabled, this.onUndo, this.onRedo, this.onSave, this.onCompare, this.effectPair, this.onEffectChanged, this.onReset, this.onItemClick, this.onDismiss, this.onConfirm, this.onCancel, this.content, (Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0, 0, this.changedFlags);
        return Unit.INSTANCE;
    }
}
