package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2<Object, Object, Unit> {

    public final String title;
    public final String message;
    public final Function2 function2;
    public final Function0 function0;
    public final Function0 function1;
    public final int changedFlags;

    /**
     * title and message are both Strings, so swapping them compiles silently; keep the order
     * DefaultGuideDialogView expects.
     */
    public DialogLambda(Function0 function1,Function0 function0, int changedFlags, String title,String message,Function2 function2, int changedFlags1){
        this.title = title;
        this.message = message;
        this.function2 = function2;
        this.function0 = function0;
        this.function1 = function1;
        this.changedFlags = changedFlags;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1){
        Composer composer = (Composer) arg0;
        // changedFlags goes in as the third plain argument (the close icon id), not as the flag
        // value after the composer; no parameter is left to its default.
        GuideDialogKt.DefaultGuideDialogView(this.function1,this.function0,this.changedFlags,this.title,this.message, this.function2, composer, RecomposeScopeImplKt.updateChangedFlags(1572865), 0);
        return Unit.INSTANCE;
    }
}
