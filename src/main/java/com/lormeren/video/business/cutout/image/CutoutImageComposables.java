package com.lormeren.video.business.cutout.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CutoutImageComposables {

    private static final Function2<Composer, Integer, Unit> EmptyContentLambda = (composer, changed) -> {
        // Calls composer.skipToGroupEnd() only when the low two bits of changed equal 2 and
        // composer.getSkipping() is true.
        if ((changed & 0x3) == 0x2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    };

    /**
     * One shared static instance under a fixed key.
     */
    public static final ComposableLambdaImpl ContentLambda =
            new ComposableLambdaImpl(-1933600544, false, EmptyContentLambda);

}
