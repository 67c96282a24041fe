/*
 * Draws a status overlay over a project item inside a Box scope, chosen from item.state, which is
 * read once per call. FAILED covers the box with a fixed-colour layer and a centred icon, and
 * SUCCESS draws nothing. Every other state lays down a half-transparent theme background layer,
 * then adds a circular progress ring for PROGRESSING or PAUSE, or a centred icon for WAITING. Each
 * branch opens its own replaceable group with a distinct key, so a change of state swaps the drawn
 * content instead of reusing the previous branch's slots.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import app.theme.ThemeColorAccessors
import com.lormeren.video.project.multitasking.MultiTaskState
import theme.ThemeColors
import ui.DpUnits
import iconfont.IconFontText

// Overlay and status indicator for the item's multitask state.
class MultiTaskStatusSlot(
    val item: HomeProjectItemData
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val boxScope = scope as androidx.compose.foundation.layout.BoxScope
        val composer = composerArg as androidx.compose.runtime.Composer
        var changed = (changedArg as Number).toInt()
        val state = item.state
        // Only the scope's part of the changed mask is filled in here: when the 2 and 4 bits are
        // both clear, the composer is asked whether boxScope changed, and 4 (changed) or 2 (same)
        // is ORed in.
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(boxScope)) 4 else 2)
        }
        // Masking with 0x13 keeps the 1, 2 and 16 bits, and the body is skipped only when the
        // result is exactly 18 and the composer allows skipping; for example 18 skips, while 20
        // (scope changed) gives 16 and redraws.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val shape = RectangleShape
            val modifier = androidx.compose.ui.Modifier
            val alignment = Alignment.Center
            when (state) {
                MultiTaskState.FAILED -> {
                    composer.startReplaceableGroup(-1795355134)
                    composeWith(composer, 6) { Box(
                        modifier.fillMaxSize(1f).background(Color(2147483648L), shape)
                    ) }
                    // align is only reachable with BoxScope as receiver, which is why the cast
                    // scope is used here.
                    val iconModifier = with(boxScope) { modifier.align(alignment) }
                    composeWith(composer, 24960) { IconFontText(
                        2131888017,
                        iconModifier,
                        Color.White.copy(alpha = 0.5f),
                        DpUnits.sp(24)
                    ) }
                    composer.endReplaceableGroup()
                }
                // The empty group is still opened and closed, so SUCCESS occupies its own group
                // key like the other cases.
                MultiTaskState.SUCCESS -> {
                    composer.startReplaceableGroup(1881761903)
                    composer.endReplaceableGroup()
                }
                else -> {
                    composer.startReplaceableGroup(-1794856127)
                    composeWith(composer, 0) { Box(
                        modifier.fillMaxSize(1f).background(
                            ThemeColors(ThemeColorAccessors.getColors(composer)).background.copy(alpha = 0.5f),
                            shape
                        )
                    ) }
                    when (state) {
                        MultiTaskState.PROGRESSING, MultiTaskState.PAUSE -> {
                            composer.startReplaceableGroup(-1794650008)
                            val progressModifier = with(boxScope) { modifier.size(24f.dp).align(alignment) }
                            val color = Color.White.copy(alpha = 0.5f)
                            // item.progress is treated as a percentage: 40 becomes 0.4f. PAUSE
                            // shares this ring, so a paused item shows the same arc at its current
                            // progress.
                            composeWith(composer, 28032) { CircularProgressIndicator(
                                item.progress / 100f,
                                progressModifier,
                                color,
                                2f.dp,
                                Color.Black.copy(alpha = 0.5f),
                                StrokeCap.Round
                            ) }
                            composer.endReplaceableGroup()
                        }
                        MultiTaskState.WAITING -> {
                            composer.startReplaceableGroup(-1794082026)
                            val iconSize = DpUnits.sp(24)
                            val tintColor = Color.White.copy(alpha = 0.5f)
                            composeWith(composer, 24960) { IconFontText(
                                2131887495,
                                with(boxScope) { modifier.align(alignment) },
                                tintColor,
                                iconSize
                            ) }
                            composer.endReplaceableGroup()
                        }
                        else -> {
                            // States other than FAILED, SUCCESS, PROGRESSING, PAUSE and WAITING
                            // get only the background layer.
                            composer.startReplaceableGroup(1881801039)
                            composer.endReplaceableGroup()
                        }
                    }
                    // Closes the outer group opened before the background layer, so it must come
                    // after the inner when has closed its own group.
                    composer.endReplaceableGroup()
                }
            }
        }
        return Unit
    }
}
