/*
 * Composable label that shows the length of a trim range in whole seconds. It subtracts the pair's
 * first value from its second, clamps a negative result to zero and divides by 1000. The text is
 * drawn as 10-unit, W500-weight adaptive text, and the composer skips it when the flags allow.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;

import app.ui.textfield.TextComposables;

import ui.DpUnits;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class TrimDurationLabel implements Function2 {
    public final Pair<Long, Long> range;

    public TrimDurationLabel(Pair<Long, Long> pair) {
        this.range = pair;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // Example: (1000, 3700) gives 2700 and shows 2s. (1000, 1400) gives 400, which integer
            // division turns into 0, but the floor lifts it to 1s. A reversed pair clamps to 0 and
            // shows 0s.
            long durationMs = RangesKt.coerceAtLeast(((Number) this.range.getSecond()).longValue() - ((Number) this.range.getFirst()).longValue(), 0L);
            // a non-empty range shows at least one second
            String str = RangesKt.coerceAtLeast(durationMs / 1000, durationMs > 0 ? 1L : 0L) + "s";
            long fontSize = DpUnits.textSize(10);
            TextComposables.AdaptiveText(str, null, F0_2.e, 0.0f, fontSize, null, FontWeight.Companion.getW500(), null, 0L, null, TextAlign.Companion.values().get(2), 0L, 0, false, 0, 0, null, null, false, 0L, composer, 1597824, 0, 0, 1047466);
            return;
        }
        composer.skipToGroupEnd();
    }
}
