/*
 * Replays one MakeupScreenView call for recomposition. It holds every argument of that call
 * together with three change masks and a default mask, and on invoke repeats the call with the
 * composer it receives. Callbacks typed with wildcards are cast to exact Function1 types in the
 * constructor and back to raw Function1 at the call, and the content lambda is passed on as a
 * Function3.
 */
package com.lormeren.video.business.makeup;

import android.net.Uri;
import android.util.Range;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.ToolBarType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MakeupScreenContent implements Function2 {
    public final Uri uri;
    public final ToolBarType toolBarType;
    public final boolean enabled;
    public final boolean selected;
    public final boolean expanded;
    /**
     * startTime and endTime are stored as given and passed on unchanged.
     */
    public final long startTime;
    public final long endTime;
    public final Integer initialIndex;
    public final Function0<Unit> onBack;
    public final Function0<Unit> onConfirm;
    public final boolean loading;
    public final Function0<Unit> onCancel;
    public final Function1<Integer, Unit> onSelect;
    public final Function0<Unit> onReset;
    public final Function1<Integer, Unit> onChange;
    public final String title;
    public final Integer iconRes;
    public final Range range;
    public final Function1<Long, Unit> onStart;
    public final Function1<Long, Unit> onEnd;
    public final Function1<Boolean, Unit> onPreview;
    public final List items;
    public final Function0<Unit> onClose;
    public final Function2 content;
    /**
     * The three change masks are stored as received and passed through updateChangedFlags on every
     * invoke, so the replayed call gets masks derived from the original caller's masks.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int changedFlags2;
    public final int defaultFlags;

    public MakeupScreenContent(Uri uri, ToolBarType toolBarType, boolean enabled, boolean selected,
                               boolean expanded, long startTime, long endTime, Integer initialIndex,
                               Function0<Unit> onBack, Function0<Unit> onConfirm, boolean loading,
                               Function0<Unit> onCancel, Function1<? super Integer, Unit> onSelect,
                               Function0<Unit> onReset, Function1<? super Integer, Unit> onChange,
                               String title, Integer iconRes, Range range, Function1<? super Long, Unit> onStart,
                               Function1<? super Long, Unit> onEnd, Function1<? super Boolean, Unit> onPreview,
                               List items, Function0<Unit> onClose, Function2 content,
                               int changedFlags, int changedFlags1, int changedFlags2, int defaultFlags) {
        this.uri = uri;
        this.toolBarType = toolBarType;
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.startTime = startTime;
        this.endTime = endTime;
        this.initialIndex = initialIndex;
        this.onBack = onBack;
        this.onConfirm = onConfirm;
        this.loading = loading;
        this.onCancel = onCancel;
        // Unchecked casts narrow the wildcard callbacks, so the stored objects are the same
        // instances the caller passed.
        this.onSelect = (Function1<Integer, Unit>) onSelect;
        this.onReset = onReset;
        this.onChange = (Function1<Integer, Unit>) onChange;
        this.title = title;
        this.iconRes = iconRes;
        this.range = range;
        this.onStart = (Function1<Long, Unit>) onStart;
        this.onEnd = (Function1<Long, Unit>) onEnd;
        this.onPreview = (Function1<Boolean, Unit>) onPreview;
        this.items = items;
        this.onClose = onClose;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.changedFlags2 = changedFlags2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Only the first mask is ORed with 1, which sets its lowest bit before updateChangedFlags;
        // for example, a stored 0b0110 becomes 0b0111, while the other two masks go in without
        // that bit.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        int $changed1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        int $changed2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags2);
        // The arguments are matched purely by position, and several neighbours share a type, such
        // as onBack and onConfirm or onStart and onEnd. Swapping any of them would still compile,
        // so the order must follow MakeupScreenView's parameter list exactly.
        MakeupScreenViewKt.MakeupScreenView(this.uri, this.toolBarType, this.enabled, this.selected, this.expanded, this.startTime, this.endTime, this.initialIndex, this.onBack, this.onConfirm, this.loading, this.onCancel, this.onSelect, this.onReset, (Function1) this.onChange, this.title, this.iconRes, this.range, (Function1) this.onStart, (Function1) this.onEnd, (Function1) this.onPreview, this.items, this.onClose, (kotlin.jvm.functions.Function3) this.content, $composer, $changed, $changed1, $changed2);
        return Unit.INSTANCE;
    }
}
