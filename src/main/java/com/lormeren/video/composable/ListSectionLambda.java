/*
 * Keeps a title resource id, an item list, a modifier and a click callback, and on each invoke
 * renders SelectionChipBar.LabeledChip with them, using the Composer in arg0 and ignoring arg1.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ListSectionLambda implements Function2<Object, Object, Unit> {

    public final int title;
    /**
     * A raw List, so the element type is not checked here and LabeledChip receives the list as
     * given.
     */
    public final List items;
    public final Modifier modifier;
    public final Function0 onClick;
    public final int changedFlags;
    public final int changedFlags1;

    public ListSectionLambda(int title,List items,
                             Modifier modifier,
                             Function0 onClick,
                             int changedFlags,
                             int changedFlags1){
        this.title = title;
        this.items = items;
        this.modifier = modifier;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1){
        Composer composer = (Composer) arg0;
        // changedFlags 0 is passed as updateChangedFlags(1), and changedFlags1 goes through
        // unchanged.
        SelectionChipBar.LabeledChip(this.title, this.items, this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags1);
        return Unit.INSTANCE;
    }
}
