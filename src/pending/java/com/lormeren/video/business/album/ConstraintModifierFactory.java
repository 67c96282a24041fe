package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.constraintlayout.compose.ConstraintLayoutScope;
import androidx.constraintlayout.compose.b_2;

import com.renvozo.mtmvcore.application.MTMVCoreApplication;

import kotlin.jvm.functions.Function1;

public final class ConstraintModifierFactory implements MTMVCoreApplication.o_2 {

    /**
     * Builds the modifier between composer.K() and composer.v(i); i is used for nothing else.
     */
    public static Modifier createConstraintModifier(Composer composer, Modifier.a_2 baseModifier, b_2 reference, Function1 function1, int i) {
        composer.K();
        Modifier modifier = ConstraintLayoutScope.f(baseModifier, reference, function1);
        composer.v(i);
        return modifier;
    }
}
