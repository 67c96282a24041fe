package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconResourceLambda implements Function2<Object, Object, Unit> {

    public final Modifier modifier;
    public final int iconResource;

    public IconResourceLambda(int flags,int iconResource,Modifier modifier){
        this.modifier = modifier;
        this.iconResource = iconResource;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        // arg1 is ignored. Badge draws its own label, so the icon resource is not passed on.
        Composer composer = (Composer) arg0;
        ProBadgeKt.Badge(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1), 0);
        return Unit.INSTANCE;
    }
}
