/*
 * Replays SelectionChipBar.ActionChip with the stored content callback, casting arg0 to the
 * Composer and ignoring arg1.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ContentLambda implements Function2<Object, Object, Unit> {

    public final Function0 content;
    public final int changedFlags;

    public ContentLambda(Function0 content,
                         int changedFlags){
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        Composer composer = (Composer) arg0;
        // Bit 0 is ORed into the stored changed flags before updateChangedFlags, so a stored 4 is
        // passed on as updateChangedFlags(5).
        SelectionChipBar.ActionChip(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
