package com.lormeren.video.business.eraser

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.lormeren.video.R
import resources.StringResources
import app.theme.ThemeColorAccessors
import ui.DpUnits

/**
 * Three singleton ComposableLambdaImpl values, each built once with its own int key and false as
 * the last argument.
 */
object EraserComposables {
    val placeholderLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        128598648,
        { composer: Composer, changed: Int ->
            if (changed and 0x3 == 0x2 && composer.i()) {
                composer.F()
            }
        },
        false
    )

    val titleLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        1251305954,
        { composer: Composer, changed: Int -> EraserTextLambda(composer, changed, R.string.selectionBackground) },
        false
    )

    val subtitleLambda: ComposableLambdaImpl = ComposableLambdaImpl(
        2067193601,
        { composer: Composer, changed: Int -> EraserTextLambda(composer, changed, R.string.resize_blur_variable) },
        false
    )

    // Emits a Row holding a single bold 15sp label from the given string resource.
    private fun EraserTextLambda(composer: Composer, changed: Int, resId: Int) {
        // Skips only when changed and 0x3 equals 0x2 and composer.i() is true. The return keeps
        // the Row from being emitted.
        if (changed and 0x3 == 0x2 && composer.i()) {
            composer.F()
            return
        }
        val textColor = ThemeColorAccessors.getColors(composer).textPrimary
        composer.v(693286680)
        val horizontal = androidx.compose.foundation.layout.f_2.a
        val rowMeasurePolicy = androidx.compose.foundation.layout.Q_2.a(
            horizontal,
            androidx.compose.ui.c_2.a_2.j,
            composer
        )
        composer.v(-1323940314)
        val compositeKeyHash = composer.H()
        val compositionContext = composer.m()
        var resolvedChild = ComposeUiNode.Companion.b
        val foundation = LayoutKt.d(androidx.compose.ui.h_2.a_2.a)
        // A null composer.j() calls d_2.b() and then throws NullPointerException, so nothing below
        // runs.
        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.f()) {
            composer.E(resolvedChild)
        } else {
            composer.n()
        }
        Updater.b(composer, rowMeasurePolicy, ComposeUiNode.Companion.g)
        Updater.b(composer, compositionContext, ComposeUiNode.Companion.f)
        val setCompositeKeyHash = ComposeUiNode.Companion.j
        // The hash is rewritten when composer.f() is true or the stored w() value differs. An
        // unchanged hash is not reapplied.
        if (composer.f() || composer.w() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        androidx.compose.material.d_2.a(0, foundation, androidx.compose.runtime.B0_2(composer), composer, 2058660585)
        TextKt.b(
            StringResources.getString(composer, resId),
            null,
            textColor,
            DpUnits.pack(15.0f, 4294967296L),
            null,
            androidx.compose.ui.text.font.v_2.b,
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
            composer,
            199680,
            0,
            131026,
        )
        androidx.compose.material.g_2.a(composer)
    }
}
