/*
 * A recomposition lambda for the eraser bottom sheet. It captures every argument of a
 * BottomSheetContent call: editor mode and tab, the loading, preview, save and trim flags, brush
 * and timeline values, and all the callbacks. It also captures three changed-flag words. When
 * Compose invokes it again, it replays the same call with the captured values. The int that
 * Compose passes in is unboxed and discarded, so all change information comes from the stored
 * words.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EraserVideoScreenContent implements Function2 {
    public final EraserVideoEditorMode editorMode;
    public final EraserVideoRemoveTab removeTab;
    public final boolean isLoading;
    public final boolean isPreviewing;
    public final boolean isSaving;
    public final boolean isTrimming;
    public final float brushSize;
    public final boolean isAutoDetect;
    public final boolean isManualDraw;
    public final long playheadPosition;
    public final float progress;
    public final List timelineItems;
    public final long trimStart;
    public final long trimEnd;
    public final boolean isPlaybackActive;
    public final Function0 onBack;
    public final Function1 onRemoveTabSelect;
    public final Function1 onAutoDetectChange;
    public final Function1 onManualDrawChange;
    public final Function1 onBrushSizeChange;
    public final Function1 onSeek;
    public final Function1 onTrimStart;
    public final Function1 onTrimEnd;
    public final Function0 onPlayToggle;
    public final Function0 onSave;
    /**
     * Three words are needed because Compose packs a few bits per parameter, about ten parameters
     * per int. The 25 parameters here therefore spill into a second and a third word.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;

    /**
     * The parameter order mirrors BottomSheetContent, because invoke hands the fields back
     * positionally in exactly this order; reordering one side without the other silently swaps
     * values of the same type.
     */
    public EraserVideoScreenContent(EraserVideoEditorMode editorMode, EraserVideoRemoveTab removeTab, boolean isLoading, boolean isPreviewing, boolean isSaving, boolean isTrimming, float brushSize, boolean isAutoDetect, boolean isManualDraw, long playheadPosition, float progress, List timelineItems, long trimStart, long trimEnd, boolean isPlaybackActive, Function0 onBack, Function1 onRemoveTabSelect, Function1 onAutoDetectChange, Function1 onManualDrawChange, Function1 onBrushSizeChange, Function1 onSeek, Function1 onTrimStart, Function1 onTrimEnd, Function0 onPlayToggle, Function0 onSave, int changedFlags, int changedFlags2, int changedFlags3) {
        this.editorMode = editorMode;
        this.removeTab = removeTab;
        this.isLoading = isLoading;
        this.isPreviewing = isPreviewing;
        this.isSaving = isSaving;
        this.isTrimming = isTrimming;
        this.brushSize = brushSize;
        this.isAutoDetect = isAutoDetect;
        this.isManualDraw = isManualDraw;
        this.playheadPosition = playheadPosition;
        this.progress = progress;
        this.timelineItems = timelineItems;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        this.isPlaybackActive = isPlaybackActive;
        this.onBack = onBack;
        this.onRemoveTabSelect = onRemoveTabSelect;
        this.onAutoDetectChange = onAutoDetectChange;
        this.onManualDrawChange = onManualDrawChange;
        this.onBrushSizeChange = onBrushSizeChange;
        this.onSeek = onSeek;
        this.onTrimStart = onTrimStart;
        this.onTrimEnd = onTrimEnd;
        this.onPlayToggle = onPlayToggle;
        this.onSave = onSave;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // OR-ing 1 sets the low bit of the first word, which Compose reads as a force flag, so the
        // replayed call recomposes instead of skipping. updateChangedFlags then rewrites the word
        // before reuse.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The second and third words go through updateChangedFlags without the force bit, since
        // that bit belongs only in the first word.
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
        int changed3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags3);
        // Every captured value, including each callback, is forwarded unchanged, so the replayed
        // sheet receives the same inputs and handlers as the composition that created this lambda.
        EraserVideoScreenViewKt.BottomSheetContent(this.editorMode, removeTab, isLoading, isPreviewing, isSaving, isTrimming, brushSize, isAutoDetect, isManualDraw, playheadPosition, progress, timelineItems, trimStart, trimEnd, this.isPlaybackActive, onBack, onRemoveTabSelect, onAutoDetectChange, onManualDrawChange, onBrushSizeChange, onSeek, onTrimStart, onTrimEnd, onPlayToggle, onSave, composer, changed, changed2, changed3);
        return Unit.INSTANCE;
    }
}
