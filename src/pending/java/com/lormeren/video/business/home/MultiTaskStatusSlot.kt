package com.lormeren.video.business.home

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.I0_2
import androidx.compose.ui.graphics.g1_2
import com.lormeren.video.project.multitasking.MultiTaskState
import theme.ThemeColors
import theme.ThemeIcon
import ui.DpUnits
import iconfont.IconFontText

// Overlay and status indicator for the item's multitask state.
class MultiTaskStatusSlot(
    val item: HomeProjectItemData
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // The casts throw ClassCastException if the invoker passes anything other than this box
        // scope, composer and a numeric flags value.
        val boxScope = scope as androidx.compose.foundation.layout.j_2
        val composer = composerArg as androidx.compose.runtime.Composer
        var changed = (changedArg as Number).toInt()
        val state = item.state
        // When both bits of mask 6 are clear, they are filled from the scope check: 4 if
        // L(boxScope) is true, otherwise 2.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(boxScope)) 4 else 2)
        }
        // 0x13 is 19, so this matches 18 only when bits 2 and 16 are set and bit 1 is clear, and
        // i() must also be true; only then is drawing skipped.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val shape = g1_2.a
            val modifier = androidx.compose.ui.Modifier
            val alignment = androidx.compose.ui.c_2.a_2.e
            when (state) {
                // A failed item gets a full-size tinted box under a 24-size icon placed with
                // boxScope.e and the shared alignment.
                MultiTaskState.FAILED -> {
                    composer.startReplaceableGroup(-1795355134)
                    BoxKt.a(
                        BackgroundKt.b(SizeKt.e(modifier, 1f), I0_2.c(2147483648L), shape),
                        composer,
                        6
                    )
                    val iconModifier = boxScope.e(modifier, alignment)
                    ThemeIcon.draw(
                        0f,
                        2131888017,
                        24960,
                        8,
                        F0_2.b(0.5f, F0_2.e),
                        DpUnits.sp(24),
                        composer,
                        iconModifier
                    )
                    composer.endReplaceableGroup()
                }
                // Success draws nothing, but like every branch it still pairs v with its own key
                // and a closing K.
                MultiTaskState.SUCCESS -> {
                    composer.startReplaceableGroup(1881761903)
                    composer.endReplaceableGroup()
                }
                else -> {
                    composer.startReplaceableGroup(-1794856127)
                    BoxKt.a(
                        BackgroundKt.b(
                            SizeKt.e(modifier, 1f),
                            F0_2.b(0.5f, ThemeColors.current(composer).background),
                            shape
                        ),
                        composer,
                        0
                    )
                    // PAUSE shares the indicator with PROGRESSING, so a paused item keeps showing
                    // its last progress.
                    when (state) {
                        MultiTaskState.PROGRESSING, MultiTaskState.PAUSE -> {
                            composer.startReplaceableGroup(-1794650008)
                            val progressModifier = boxScope.e(SizeKt.r(modifier, 24f), alignment)
                            val color = F0_2.b(0.5f, F0_2.e)
                            // Progress is read as a percentage: a progress of 45 is drawn as 0.45.
                            ProgressIndicatorKt.a(
                                item.progress / 100f,
                                progressModifier,
                                color,
                                2f,
                                F0_2.b(0.5f, F0_2.b),
                                1,
                                composer,
                                28032,
                                0
                            )
                            composer.endReplaceableGroup()
                        }
                        MultiTaskState.WAITING -> {
                            composer.startReplaceableGroup(-1794082026)
                            val iconSize = DpUnits.sp(24)
                            val tintColor = F0_2.b(0.5f, F0_2.e)
                            IconFontText.draw(
                                2131887495,
                                boxScope.e(modifier, alignment),
                                tintColor,
                                0f,
                                iconSize,
                                null,
                                composer,
                                24960,
                                40
                            )
                            composer.endReplaceableGroup()
                        }
                        else -> {
                            // Any remaining state keeps only the tinted background box.
                            composer.startReplaceableGroup(1881801039)
                            composer.endReplaceableGroup()
                        }
                    }
                    composer.endReplaceableGroup()
                }
            }
        }
        return Unit
    }
}
