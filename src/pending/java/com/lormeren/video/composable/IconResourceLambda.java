package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.r0_2;
import androidx.compose.ui.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconResourceLambda implements Function2 {

    public final h_2 modifier;
    public final int iconResource;

    public IconResourceLambda(int flags,int iconResource,h_2 modifier){
        this.modifier = modifier;
        this.iconResource = iconResource;
    }

    @Override
    public Object invoke(Object arg0,Object arg1){
        // arg1 is ignored; in Badge the composer comes third, after the icon resource.
        Composer composer = (Composer) arg0;
        ProBadgeKt.Badge(r0_2.a(1),this.iconResource,composer,this.modifier);
        return Unit.INSTANCE;
    }
}
