/*
 * Holds the arguments of an AppBottomSheetKt.AppBottomSheet call: the sheet's slot lambdas,
 * colors, shape, dismiss behaviour and two change words. It replays the call with the Composer
 * passed to invoke. Before the call, the first change word gets bit 0 set, and both words pass
 * through updateChangedFlags. This class stores no defaults mask, and AppBottomSheet receives none
 * from it.
 */
package com.lormeren.video.composable;

import androidx.compose.material3.SheetValue;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class BottomSheetContent implements Function2<Object, Object, Unit> {
    public final Modifier modifier;
    public final SheetValue sheetValue;
    /**
     * topBar, header, content and footer are all Function2 and are passed by position, so their
     * order must stay the same in the constructor and in the call.
     */
    public final Function2 topBar;
    public final Function2 header;
    public final Function2 content;
    public final Function2 footer;
    public final int variant;
    public final boolean dismissible;
    public final Shape shape;
    public final long containerColor;
    public final long scrimColor;
    public final boolean showDragHandle;
    public final Function0 onDismiss;
    /**
     * sheetContent and itemContent are Function3 and Function4 and are stored without being
     * invoked here; only AppBottomSheet decides when they run.
     */
    public final Function3 sheetContent;
    public final Function4 itemContent;
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * The constructor only assigns fields, and null lambdas or SheetValue pass through to
     * AppBottomSheet unchanged.
     */
    public BottomSheetContent(Modifier modifier, SheetValue sheetValue, Function2 topBar, Function2 header, Function2 content, Function2 footer, int variant, boolean dismissible, Shape shape, long containerColor, long scrimColor, boolean showDragHandle, Function0 onDismiss, Function3 sheetContent, Function4 itemContent, int changedFlags, int changedFlags1) {
        this.modifier = modifier;
        this.sheetValue = sheetValue;
        this.topBar = topBar;
        this.header = header;
        this.content = content;
        this.footer = footer;
        this.variant = variant;
        this.dismissible = dismissible;
        this.shape = shape;
        this.containerColor = containerColor;
        this.scrimColor = scrimColor;
        this.showDragHandle = showDragHandle;
        this.onDismiss = onDismiss;
        this.sheetContent = sheetContent;
        this.itemContent = itemContent;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public final Unit invoke(final Object composer2, Object e12) {
        final Composer composer = (Composer)composer2;
        ((Integer) e12).intValue();
        // Example: a stored changedFlags of 12 becomes 13 before updateChangedFlags. changedFlags1
        // is passed without bit 0 added.
        final int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        final int j2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags1);
        // The order must match AppBottomSheet's parameter list. containerColor and scrimColor are
        // both long, and dismissible and showDragHandle are both boolean, so a swap among them
        // would still compile.
        AppBottomSheetKt.AppBottomSheet(modifier, sheetValue, topBar, header, content, footer, variant, dismissible, shape, containerColor, scrimColor, showDragHandle, onDismiss, sheetContent, itemContent, composer, changed2, j2);
        return Unit.INSTANCE;
    }
}
