/*
 * Holds an icon resource id, a content description id and a click callback, and each invoke
 * renders CircleActionButton.ActionCircleButton with them, casting arg0 to the Composer and
 * ignoring arg1.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionIconLambda implements Function2<Object, Object, Unit> {

    public final int iconResource;

    public final int contentDescription;

    public final Function0 onClick;

    public ActionIconLambda(int iconResource,
                            int contentDescription,
                            Function0 onClick,
                            int flags){
        this.iconResource = iconResource;
        this.contentDescription = contentDescription;
        this.onClick = onClick;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1){
        Composer composer = (Composer) arg0;
        // The changed value is the constant updateChangedFlags(1), not a value stored per
        // instance.
        CircleActionButton.ActionCircleButton(this.iconResource, this.contentDescription, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
