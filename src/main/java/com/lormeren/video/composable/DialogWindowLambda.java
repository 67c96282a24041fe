/*
 * Captures every argument of one DialogKt.AppDialog call (dismiss behaviour, optional width and
 * height, dismiss callback, dialog properties and content) and repeats that call each time invoke
 * runs, taking the Composer from arg0 and ignoring arg1.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.window.DialogProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogWindowLambda implements Function2<Object, Object, Unit> {

    public final boolean dismissOnBackPress;
    public final boolean dismissOnClickOutside;
    /**
     * Width and height are boxed Integers, so a null can be passed through to AppDialog as it is.
     */
    public final Integer width;
    public final Integer height;
    public final Function0 onDismiss;
    public final DialogProperties properties;
    public final Function2 content;
    public final int changedFlags;
    public final int changedFlags1;

    public DialogWindowLambda(boolean dismissOnBackPress,
                              boolean dismissOnClickOutside,
                              Integer width,
                              Integer height,
                              Function0 onDismiss,
                              DialogProperties properties,
                              Function2 content,
                              int changedFlags,
                              int changedFlags1){
        this.dismissOnBackPress = dismissOnBackPress;
        this.dismissOnClickOutside = dismissOnClickOutside;
        this.width = width;
        this.height = height;
        this.onDismiss = onDismiss;
        this.properties = properties;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        Composer composer = (Composer) arg0;
        // Only changedFlags goes through the bit 0 OR and updateChangedFlags, while changedFlags1
        // is passed last and untouched; for example changedFlags 48 becomes updateChangedFlags(49)
        // and changedFlags1 3 stays 3.
        DialogKt.AppDialog(this.dismissOnBackPress,
                this.dismissOnClickOutside,
                this.width, this.height,
                this.onDismiss,this.properties,
                this.content,
                composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1),this.changedFlags1);
        return Unit.INSTANCE;
    }
}
