package com.lormeren.video.business.task

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.W_2
import androidx.compose.material3.DividerKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.lormeren.video.project.multitasking.MultiTaskUiData
import app.corner.CornerSizes
import app.ui.textfield.TextComposables
import app.theme.ThemeColorAccessors
import ui.DpUnits

/**
 * Draws one TaskGroup: the date heading, then a rounded card holding every task in taskGroup.list.
 */
class ItemContent(
    private val items: List<TaskGroup>,
    private val onButtonClick: (MultiTaskUiData) -> Unit,
    private val onItemClick: (MultiTaskUiData) -> Unit,
    private val isSubscriber: Boolean
) : Function4<androidx.compose.foundation.lazy.a_2, Int, androidx.compose.runtime.f_2, Int, Unit> {
    override fun invoke(
        lazyItemScope: androidx.compose.foundation.lazy.a_2,
        index: Int,
        composer: androidx.compose.runtime.f_2,
        changed: Int
    ) {
        var localChanged = changed
        // Bits 2, 4 and 8 (mask 14) cover lazyItemScope. When none is set, 4 is added if
        // composer.L reports a change for the scope, otherwise 2.
        if (changed and 14 == 0) {
            localChanged = localChanged or if (composer.L(lazyItemScope)) 4 else 2
        }

        // Bits 16, 32 and 64 (mask 112) cover index. For example, composer.d(index) true gives 32,
        // false gives 16.
        if (changed and 112 == 0) {
            localChanged = localChanged or if (composer.d(index)) 32 else 16
        }

        // nothing changed: skip this item
        if (localChanged and 731 == 146 && composer.i()) {
            composer.F()
            return
        }
        // The index comes from the lazy list and must be within items, or this throws.
        val taskGroup = items[index]

        composer.v(-1779399755)
        val modifier = androidx.compose.ui.h_2.a_2.a
        val modifierSelf = SizeKt.g(modifier, 1f)

        composer.v(-483455358)

        val outerScope = androidx.compose.foundation.layout.f_2.c
        val centerScope = androidx.compose.ui.c_2.a_2.m

        val columnPolicy = androidx.compose.foundation.layout.n_2.a(outerScope, centerScope, composer)

        composer.v(-1323940314)

        val compositeKeyHash = composer.H()
        val compositionMap = composer.m()
        val factory = ComposeUiNode.Companion.b
        val impl = LayoutKt.d(modifierSelf)

        // Emission stops here when composer.j() is null: d_2.b() runs, then a NullPointerException
        // is thrown.
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.f()) {
            composer.E(factory)
        } else {
            composer.n()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.g
        Updater.b(composer, columnPolicy, setMeasurePolicy)

        val setCompositionLocals = ComposeUiNode.Companion.f
        Updater.b(composer, compositionMap, setCompositionLocals)

        val setCompositeKeyHash = ComposeUiNode.Companion.j
        if (composer.f() || composer.w() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, impl, composer, 0, 2058660585)

        val alpha = taskGroup.date
        val snapList = taskGroup.list
        TextComposables.text(
            alpha,
            null,
            ThemeColorAccessors.getColors(composer).primaryText,
            0.0f,
            DpUnits.sp(20),
            androidx.compose.ui.text.font.v_2.d,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            false,
            0L,
            composer,
            1597440,
            0,
            1048490
        )

        // This one 16 sets both the spacer below the heading and the card corner radius, so
        // changing it changes both.
        val textAlign = 16.0f
        W_2.a(composer, SizeKt.r(modifier, textAlign))

        val value = BackgroundKt.b(
            androidx.compose.ui.draw.f_2.a(
                SizeKt.g(modifier, 1f),
                CornerSizes.roundedCorners(textAlign)
            ),
            ThemeColorAccessors.getColors(composer).cardBackground,
            g1_2.a
        )
        val outCount = androidx.compose.foundation.layout.f_2.e

        composer.v(-483455358)

        val keyFactory = androidx.compose.foundation.layout.n_2.a(outCount, centerScope, composer)

        composer.v(-1323940314)

        val innerKeyHash = composer.H()
        val compositionMapShared = composer.m()
        val impl2 = LayoutKt.d(value)

        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.f()) {
            composer.E(factory)
        } else {
            composer.n()
        }
        Updater.b(composer, keyFactory, setMeasurePolicy)

        Updater.b(composer, compositionMapShared, setCompositionLocals)

        if (composer.f() || composer.w() != innerKeyHash) {
            androidx.compose.animation.r_2.a(innerKeyHash, composer, innerKeyHash, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, impl2, composer, 0, 2058660585)

        composer.v(-1112931408)

        // An empty list leaves the card empty, with no tasks and no dividers.
        snapList.forEachIndexed { position, item ->
            TaskItem(item, onButtonClick, onItemClick, isSubscriber, composer, 0)
            composer.v(-1112918019)
            // divider between tasks, not after the last one
            if (position != snapList.size - 1) {
                DividerKt.a(
                    PaddingKt.h(modifier, 8.0f, 0.0f, 2),
                    0.5f,
                    ThemeColorAccessors.getColors(composer).dividerColor,
                    composer,
                    54,
                    0
                )
            }
            // Each loop pass closes the group it opened, so the nesting is the same with or
            // without a divider.
            composer.K()
        }
        // These closing calls end the nested groups and layout nodes opened above, innermost
        // first; they must stay in this order and number.
        composer.K()
        composer.K()
        composer.p()
        composer.K()
        composer.K()
        composer.K()
        composer.p()
        composer.K()
        composer.K()
        composer.K()
    }
}
