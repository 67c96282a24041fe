/*
 * Restart lambda for the EraserVideoScreen composable: it holds every argument of one call, from
 * editor mode, tab and display flags to the item list, time range, undo and redo state, the event
 * callbacks, overlay slot and modifier. When Compose restarts that scope, invoke replays them
 * unchanged in the same order. The values are frozen at construction, so a new instance is needed
 * for the screen to see new state.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class EraserVideoScreenContent3 implements Function2 {
    public final EraserVideoEditorMode mode;
    public final EraserVideoRemoveTab tab;
    public final boolean showTitle;
    public final boolean showBorder;
    public final float strokeWidth;
    public final boolean showGrid;
    public final boolean showHint;
    public final boolean hasHint;
    /**
     * The list reference is stored as given, so the screen sees any later changes made to that
     * same list.
     */
    public final List items;
    /**
     * startTime and endTime are passed through as they are; their order is not checked here.
     */
    public final long startTime;
    public final long endTime;
    public final boolean isLoading;
    public final Function0 onBack;
    public final Function1 onTabChange;
    public final Function1 onModeChange;
    public final Function0 onUndo;
    public final Function0 onRedo;
    /**
     * canUndo and canRedo travel with onUndo and onRedo, and a restart replays the availability
     * captured at construction.
     */
    public final boolean canUndo;
    public final boolean canRedo;
    public final Function1 onOptionChange;
    public final Function1 onProgress;
    public final Function1 onSize;
    public final Function1 onAlpha;
    public final Function1 onSave;
    public final Function1 onClear;
    public final Function0 onClose;
    public final Function0 onPlay;
    public final Function3 overlay;
    public final Modifier modifier;
    public final boolean isPreview;

    public EraserVideoScreenContent3(EraserVideoEditorMode mode, EraserVideoRemoveTab tab, boolean showTitle, boolean showBorder, float strokeWidth, boolean showGrid, boolean showHint, boolean hasHint, List items, long startTime, long endTime, boolean isLoading, Function0 onBack, Function1 onTabChange, Function1 onModeChange, Function0 onUndo, Function0 onRedo, boolean canUndo, boolean canRedo, Function1 onOptionChange, Function1 onProgress, Function1 onSize, Function1 onAlpha, Function1 onSave, Function1 onClear, Function0 onClose, Function0 onPlay, Function3 overlay, Modifier modifier, boolean isPreview, int changed) {
        this.mode = mode;
        this.tab = tab;
        this.showTitle = showTitle;
        this.showBorder = showBorder;
        this.strokeWidth = strokeWidth;
        this.showGrid = showGrid;
        this.showHint = showHint;
        this.hasHint = hasHint;
        this.items = items;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isLoading = isLoading;
        this.onBack = onBack;
        this.onTabChange = onTabChange;
        this.onModeChange = onModeChange;
        this.onUndo = onUndo;
        this.onRedo = onRedo;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.onOptionChange = onOptionChange;
        this.onProgress = onProgress;
        this.onSize = onSize;
        this.onAlpha = onAlpha;
        this.onSave = onSave;
        this.onClear = onClear;
        this.onClose = onClose;
        this.onPlay = onPlay;
        this.overlay = overlay;
        this.modifier = modifier;
        this.isPreview = isPreview;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The argument order must follow EraserVideoScreen's parameter list exactly; many
        // neighbouring parameters share a type (booleans, Function0, Function1, longs), so a swap
        // still compiles but sends values to the wrong parameter. Only the first flags word
        // carries the force bit; the three trailing zeros pass no further flag bits.
        EraserVideoScreenViewKt.EraserVideoScreen(this.mode, this.tab, this.showTitle, this.showBorder, this.strokeWidth, this.showGrid, this.showHint, this.hasHint, this.items, this.startTime, this.endTime, this.isLoading, this.onBack, this.onTabChange, this.onModeChange, this.onUndo, this.onRedo, this.canUndo, this.canRedo, this.onOptionChange, this.onProgress, this.onSize, this.onAlpha, this.onSave, this.onClear, this.onClose, this.onPlay, this.overlay, this.modifier, this.isPreview, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0, 0, 0);
        return Unit.INSTANCE;
    }
}
