package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.cutout.image.CutoutImageActions;
import com.lormeren.video.business.cutout.image.CutoutImageScreenCallbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Content of the AI repair guide screen. Remembers the two screen callbacks and renders the
 * guide content with them; skips composition when the composer allows it.
 */
public final class AiRepairGuideComposable implements Function2 {
    public final AiRepairGuideScreen screen;

    public AiRepairGuideComposable(AiRepairGuideScreen screen) {
        this.screen = screen;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer1 = (Composer) p1;
        // This uses the same guard as the top bars: composer1.F() runs only when the low two bits
        // of p2 are 2 and composer1.i() is true.
        if ((((Number) p2).intValue() & 3) != 2 || !composer1.getSkipping()) {
            composer1.startReplaceableGroup(-886906219);
            AiRepairGuideScreen aiRepairGuideScreen = this.screen;
            boolean changed = composer1.changedInstance(aiRepairGuideScreen);
            Object w = composer1.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // A new CutoutImageActions is stored only when composer1.y returns true or w equals
            // Composer.Companion.getEmpty(). Otherwise the stored instance is reused.
            if (changed || w == empty) {
                w = new CutoutImageActions(aiRepairGuideScreen, 1);
                composer1.updateRememberedValue(w);
            }
            Function0 function0 = (Function0) w;
            composer1.endReplaceableGroup();
            composer1.startReplaceableGroup(-886902998);
            // The second slot follows the same rule for the CutoutImageScreenCallbacks, keyed on
            // the same screen.
            boolean changed2 = composer1.changedInstance(aiRepairGuideScreen);
            Object w2 = composer1.rememberedValue();
            if (changed2 || w2 == empty) {
                w2 = new CutoutImageScreenCallbacks(aiRepairGuideScreen, 1);
                composer1.updateRememberedValue(w2);
            }
            Function1 function1 = (Function1) w2;
            composer1.endReplaceableGroup();
            EnhanceGuideComposables.enhanceGuideContent(function0, function1, composer1, 0);
        } else {
            composer1.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
