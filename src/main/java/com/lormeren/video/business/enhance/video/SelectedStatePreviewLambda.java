package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;

import com.lormeren.video.composable.SelectedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Stateless singleton. All state it needs lives in the composer.
 */
public final class SelectedStatePreviewLambda implements Function2 {
    public static final SelectedStatePreviewLambda INSTANCE = new SelectedStatePreviewLambda();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits equal 2 and composer.getSkipping() is true, only composer.skipToGroupEnd() runs.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            SelectedState none = SelectedState.None;
            composer.startReplaceableGroup(683874038);
            Object value = composer.rememberedValue();
            // There is no change check keyed on a value here. A new SelectedStateIgnorer is built
            // only when the stored value equals Composer.Companion.getEmpty().
            if (value == Composer.Companion.getEmpty()) {
                value = new SelectedStateIgnorer();
                composer.updateRememberedValue(value);
            }
            Function1 function1 = (Function1) value;
            composer.endReplaceableGroup();
            // The trailing 54 and 1020 are positional flags tied to this argument list. Change
            // them together with it.
            VideoEnhanceControls.EnhanceControls(none, function1, null, false, false, 0L, 0L, null, null, null, composer, 54, 1020);
        }
        return Unit.INSTANCE;
    }
}
