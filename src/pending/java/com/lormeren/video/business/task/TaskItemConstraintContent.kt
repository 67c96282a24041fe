package com.lormeren.video.business.task

import android.net.Uri
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.Q_2
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.W_2
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.album.ConstraintModifierFactory
import com.lormeren.video.composable.formatTime
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.utils.convertBytes
import com.bumptech.glide.integration.compose.GlideImageKt
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import app.corner.CornerSizes
import resources.PainterResources
import resources.StringResources
import styledtext.StyledStringResText
import app.ui.textfield.TextComposables
import app.theme.ThemeColorAccessors
import ui.DpUnits
import java.io.File

/**
 * Body of one task row in a constraint layout: the thumbnail with its overlays, an action area,
 * then the title and info rows.
 */
class TaskItemConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val onButtonClick: (MultiTaskUiData) -> Unit,
    private val data: MultiTaskUiData,
    private val isSubscriber: Boolean,
) : Function2<androidx.compose.runtime.f_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: androidx.compose.runtime.f_2, changedFlags: Int) {
        // The infix calls run left to right, so this is (changedFlags and 11) xor 2. It is zero
        // only when the masked value is 2. For example, flags 2 give 0, while flags 3 give 1 and
        // the body runs.
        if ((changedFlags and 11 xor 2) == 0 && composer.i()) {
            composer.F()
            return
        }
        // scope.b is read before scope.i() so it can be compared at the end and onHelpersChanged
        // can fire on a change.
        val helpersHashCode = scope.b
        scope.i()

        composer.v(1697473545)

        // the references handed out by createRefs() belong to this same scope
        scope.h()
        val outerScope = scope
        // Three references in creation order. startAnchor goes to the thumbnail, topAnchor to the
        // action area and endAnchor to the text column.
        val startAnchor = outerScope.g()
        val endAnchor = outerScope.g()
        val topAnchor = outerScope.g()

        val modifier = androidx.compose.ui.h_2.a_2.a
        val fixedSize64 = SizeKt.r(modifier, 64f)
        // This 8 sets the thumbnail and button corner radius, the vertical padding of the badge
        // and button, and the gap between the title and info rows.
        val radiusCornerSize = 8.0f
        val cornerClip =
            androidx.compose.ui.draw.f_2.a(fixedSize64, CornerSizes.roundedCorners(radiusCornerSize))

        composer.v(-1053622623)

        var eightDpBlock = composer.w()
        val companionEmpty = androidx.compose.runtime.f_2.a_2.a

        // The constraint block is created only when the read value is the empty marker, so later
        // runs keep the same instance.
        if (eightDpBlock === companionEmpty) {
            eightDpBlock = EightDpConstraintBlock.INSTANCE
            composer.o(eightDpBlock)
        }

        composer.K()

        // The unchecked cast holds because the stored value is always the constraint block put
        // there above.
        val anchoredState = ConstraintLayoutScope.f(cornerClip, startAnchor, eightDpBlock as (Any?) -> Unit)

        composer.v(733328855)

        val rowPolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.a, false, composer)

        composer.v(-1323940314)

        val compositeKeyHash = composer.H()
        val compositionMap = composer.m()
        val nodeFactory = ComposeUiNode.Companion.b
        val materializedAnchored = LayoutKt.d(anchoredState)

        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.C()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }
        val setMeasurePolicy = ComposeUiNode.Companion.g
        Updater.b(composer, rowPolicy, setMeasurePolicy)
        val setCompositionLocals = ComposeUiNode.Companion.f
        Updater.b(composer, compositionMap, setCompositionLocals)

        val setCompositeKeyHash = ComposeUiNode.Companion.j
        if (composer.f() || composer.w() != compositeKeyHash) {
            androidx.compose.animation.r_2.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, materializedAnchored, composer, 0, 2058660585)

        val uri = Uri.fromFile(File(data.filePath))
        val sizeModifier = SizeKt.e(modifier, 1.0f)
        val failedState = MultiTaskState.FAILED
        // A FAILED task shows its thumbnail at 0.4 opacity; every other state shows it fully
        // opaque.
        val alpha = if (data.state == failedState) 0.4f else 1.0f

        GlideImageKt.a(
            uri,
            null,
            androidx.compose.ui.draw.a_2.a(sizeModifier, alpha),
            null,
            androidx.compose.ui.layout.c_2.a_2.a,
            0.0f,
            null,
            null,
            null,
            null,
            composer,
            24624,
            1000
        )

        composer.v(-309169921)

        val alignToAnchor = androidx.compose.foundation.layout.k_2.a

        // video duration badge
        if (data.mediaType == MediaType.VIDEO) {
            val formattedTime = formatTime(data.duration, false)
            val colorGold = ThemeColorAccessors.getColors(composer).onMediaContent
            TextComposables.text(
                formattedTime,
                alignToAnchor.e(PaddingKt.f(modifier, 4.0f), androidx.compose.ui.c_2.a_2.i),
                colorGold,
                0.0f,
                DpUnits.sp(10),
                androidx.compose.ui.text.font.v_2.c,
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
                1048488
            )
        }

        composer.K()
        composer.v(-309157087)

        val successState = MultiTaskState.SUCCESS
        val rectangleShape = g1_2.a
        val taskState = data.state

        // dim the thumbnail while the task is not finished
        if (taskState != successState && taskState != failedState) {
            BoxKt.a(
                BackgroundKt.b(
                    SizeKt.e(modifier, 1.0f),
                    F0_2.b(0.5f, ThemeColorAccessors.getColors(composer).scrim),
                    rectangleShape
                ),
                composer,
                0
            )
        }

        composer.K()
        val currentState = data.state
        val centerAlignment = androidx.compose.ui.c_2.a_2.e

        // Only PROGRESSING draws a progress ring and only WAITING draws text. Any other state
        // takes the empty branch, so the group structure matches across states.
        if (currentState == MultiTaskState.PROGRESSING) {
            composer.v(-993667511)

            val size24 = alignToAnchor.e(SizeKt.r(modifier, 24f), centerAlignment)
            val colorWhite = ThemeColorAccessors.getColors(composer).onMediaContent
            ProgressIndicatorKt.a(
                data.progress / 100.0f,
                size24,
                colorWhite,
                2f,
                F0_2.b(0.5f, ThemeColorAccessors.getColors(composer).scrim),
                1,
                composer,
                3072,
                0
            )
            composer.K()
        } else if (currentState == MultiTaskState.WAITING) {
            composer.v(-993211253)

            val fontSize = DpUnits.sp(24)
            val textColor = ThemeColorAccessors.getColors(composer).onMediaContent
            StyledStringResText.text(
                2131887495,
                alignToAnchor.e(modifier, centerAlignment),
                textColor,
                0.0f,
                fontSize,
                null,
                composer,
                24576,
                40
            )
            composer.K()
        } else {
            composer.v(-993055571)
            composer.K()
        }
        composer.K()

        composer.p()
        composer.K()
        composer.K()

        composer.v(-1053562470)

        // The block is created once, like the thumbnail block above, and reused afterwards.
        var anchorConstraintBlock = composer.w()
        if (anchorConstraintBlock === companionEmpty) {
            anchorConstraintBlock = CenterHorizontalConstraintBlock.INSTANCE
            composer.o(anchorConstraintBlock)
        }

        val syntax = ConstraintModifierFactory.createConstraintModifier(
            composer,
            modifier,
            topAnchor,
            anchorConstraintBlock as (Any?) -> Unit,
            -1053558975
        )
        // Using or instead of || means both composer.L and composer.y always execute.
        val onClickBinder = composer.L(onButtonClick) or composer.y(data)
        var clickHandler = composer.w()
        // The click handler is rebuilt when onButtonClick or data reports a change, so a click
        // never acts on an older task.
        if (onClickBinder || clickHandler === companionEmpty) {
            clickHandler = TaskItemCallbackBinder(onButtonClick, data)
            composer.o(clickHandler)
        }
        composer.K()
        // The cast relies on the stored value always being the TaskItemCallbackBinder created
        // above.
        val clickableModifier = ClickableKt.c(syntax, clickHandler as () -> Unit, false, 7)

        composer.v(733328855)

        val positionAlignment = BoxKt.c(centerAlignment, false, composer)

        composer.v(-1323940314)

        val downcellNavToStart = composer.H()
        val downcellTopLevelComposedModifiers = composer.m()
        val alphaVersion = LayoutKt.d(clickableModifier)

        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.C()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }

        Updater.b(composer, positionAlignment, setMeasurePolicy)
        Updater.b(composer, downcellTopLevelComposedModifiers, setCompositionLocals)

        if (composer.f() || composer.w() != downcellNavToStart) {
            androidx.compose.animation.r_2.a(downcellNavToStart, composer, downcellNavToStart, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, alphaVersion, composer, 0, 2058660585)

        // The gradient badge with icon and label appears only for a SUCCESS task when the user is
        // not a subscriber. Every other case gets the plain button.
        if (data.state == successState && !isSubscriber) {
            composer.v(-992696746)

            val shapeClip = BackgroundKt.a(
                androidx.compose.ui.draw.f_2.a(modifier, CornerSizes.roundedCorners(radiusCornerSize)),
                androidx.compose.ui.graphics.w0_2.a_2.a(
                    14,
                    ThemeColorAccessors.getColors(composer).badgeGradientColors
                ),
                null,
                6
            )
            val containerSize16 = 16.0f
            val value = PaddingKt.g(shapeClip, containerSize16, radiusCornerSize)

            composer.v(693286680)

            val alignmentPolicy = Q_2.a(
                androidx.compose.foundation.layout.f_2.a,
                androidx.compose.ui.c_2.a_2.k,
                composer
            )
            composer.v(-1323940314)

            val localFirstProgressionDownTo = composer.H()
            val compositionMapFirstProgressionDownTo = composer.m()
            val impl = LayoutKt.d(value)

            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            if (composer.f()) {
                composer.E(nodeFactory)
            } else {
                composer.n()
            }
            Updater.b(composer, alignmentPolicy, setMeasurePolicy)
            Updater.b(composer, compositionMapFirstProgressionDownTo, setCompositionLocals)
            if (composer.f() || composer.w() != localFirstProgressionDownTo) {
                androidx.compose.animation.r_2.a(
                    localFirstProgressionDownTo,
                    composer,
                    localFirstProgressionDownTo,
                    setCompositeKeyHash
                )
            }
            androidx.compose.animation.s_2.a(composer, impl, composer, 0, 2058660585)

            ImageKt.a(
                PainterResources.painterResource(composer, 2131231090),
                null,
                SizeKt.r(modifier, containerSize16),
                null,
                null,
                0.0f,
                null,
                composer,
                432,
                120
            )

            W_2.a(composer, SizeKt.v(modifier, 2f))

            // This label uses the same resource as the SUCCESS button text below.
            val sub = StringResources.stringResource(composer, 2131886784)
            val textSize12 = DpUnits.sp(12)
            val fontWeight = androidx.compose.ui.text.font.v_2.c
            TextKt.b(
                sub,
                null,
                ThemeColorAccessors.getColors(composer).onMediaContent,
                textSize12,
                null,
                fontWeight,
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
                131026
            )
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            composer.K()
        } else {
            composer.v(-991757570)

            val paddingModifier = PaddingKt.g(
                BackgroundKt.b(
                    androidx.compose.ui.draw.f_2.a(modifier, CornerSizes.roundedCorners(radiusCornerSize)),
                    ThemeColorAccessors.getColors(composer).buttonBackground,
                    rectangleShape
                ),
                16.0f,
                radiusCornerSize
            )

            composer.v(733328855)

            val facePriorBoxPolicy = BoxKt.c(centerAlignment, false, composer)
            composer.v(-1323940314)
            val currentLayoutDirection = composer.H()
            val containsKeyJP = composer.m()
            val coroutineIntrinsicsKtGetCOROUTINE_SUSPENDED = LayoutKt.d(paddingModifier)
            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            if (composer.f()) {
                composer.E(nodeFactory)
            } else {
                composer.n()
            }

            Updater.b(composer, facePriorBoxPolicy, setMeasurePolicy)
            Updater.b(composer, containsKeyJP, setCompositionLocals)

            if (composer.f() || composer.w() != currentLayoutDirection) {
                androidx.compose.animation.r_2.a(
                    currentLayoutDirection,
                    composer,
                    currentLayoutDirection,
                    setCompositeKeyHash
                )
            }
            androidx.compose.animation.s_2.a(
                composer,
                coroutineIntrinsicsKtGetCOROUTINE_SUSPENDED,
                composer,
                0,
                2058660585
            )

            val taskStatus = data.state

            // SUCCESS, FAILED and every other state each map to their own string resource.
            val statusText = if (taskStatus == successState) {
                2131886784
            } else if (taskStatus == failedState) {
                2131886773
            } else {
                2131886327
            }

            TextComposables.textRes(
                statusText,
                null,
                ThemeColorAccessors.getColors(composer).buttonText,
                0.0f,
                DpUnits.sp(12),
                androidx.compose.ui.text.font.v_2.c,
                0L,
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
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            composer.K()
        }
        composer.K()
        composer.p()
        composer.K()
        composer.K()
        composer.v(-1053500615)

        // Both anchors are checked every time because or does not short-circuit. A change in
        // either one rebuilds the block so it never holds stale references.
        val anchorsChanged = composer.L(startAnchor) or composer.L(topAnchor)
        var withAnchorsBlock = composer.w()
        if (anchorsChanged || withAnchorsBlock === companionEmpty) {
            withAnchorsBlock = AnchoredConstraintBlock(startAnchor, topAnchor)
            composer.o(withAnchorsBlock)
        }

        // endAnchor is constrained against startAnchor and topAnchor, so all three must come from
        // the same scope.
        val d55 = ConstraintModifierFactory.createConstraintModifier(
            composer,
            modifier,
            endAnchor,
            withAnchorsBlock as (Any?) -> Unit,
            -483455358
        )

        val startFactory = androidx.compose.foundation.layout.n_2.a(
            androidx.compose.foundation.layout.f_2.c,
            androidx.compose.ui.c_2.a_2.m,
            composer
        )

        composer.v(-1323940314)

        val containerMaxSize = composer.H()
        val containsKey = composer.m()
        val alphaModifier = LayoutKt.d(d55)

        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.C()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }

        Updater.b(composer, startFactory, setMeasurePolicy)
        Updater.b(composer, containsKey, setCompositionLocals)
        if (composer.f() || composer.w() != containerMaxSize) {
            androidx.compose.animation.r_2.a(containerMaxSize, composer, containerMaxSize, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, alphaModifier, composer, 0, 2058660585)

        val gap8Horizontal = androidx.compose.foundation.layout.f_2.e
        composer.v(693286680)
        val radiusTodo = androidx.compose.ui.c_2.a_2.j

        val gap8Vertical = Q_2.a(gap8Horizontal, radiusTodo, composer)
        composer.v(-1323940314)

        val anchorStart = composer.H()
        val anchorEnd = composer.m()
        val spanVertical = LayoutKt.d(modifier)

        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }
        composer.C()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }
        Updater.b(composer, gap8Vertical, setMeasurePolicy)
        Updater.b(composer, anchorEnd, setCompositionLocals)

        if (composer.f() || composer.w() != anchorStart) {
            androidx.compose.animation.r_2.a(anchorStart, composer, anchorStart, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, spanVertical, composer, 0, 2058660585)

        val currentTaskState = data.state
        // A 16 icon and a 4 gap come before the title only for SUCCESS and FAILED. Other states
        // start the title flush.
        if (currentTaskState == successState) {
            composer.v(2091781838)
            ImageKt.a(
                PainterResources.painterResource(composer, 2131231097),
                null,
                SizeKt.r(modifier, 16.0f),
                null,
                null,
                0.0f,
                null,
                composer,
                432,
                120
            )
            W_2.a(composer, SizeKt.r(modifier, 4.0f))
            composer.K()
        } else if (currentTaskState == failedState) {
            composer.v(2092050639)
            ImageKt.a(
                PainterResources.painterResource(composer, 2131231096),
                null,
                SizeKt.r(modifier, 16.0f),
                null,
                null,
                0.0f,
                null,
                composer,
                432,
                120
            )
            W_2.a(composer, SizeKt.r(modifier, 4.0f))
            composer.K()
        } else {
            composer.v(2092264942)
            composer.K()
        }
        TextComposables.textRes(
            data.taskType.title,
            null,
            ThemeColorAccessors.getColors(composer).primaryText,
            0.0f,
            DpUnits.sp(15),
            androidx.compose.ui.text.font.v_2.c,
            0L,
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
        composer.K()
        composer.p()
        composer.K()
        composer.K()

        W_2.a(composer, SizeKt.r(modifier, radiusCornerSize))

        composer.v(693286680)
        val key = Q_2.a(gap8Horizontal, radiusTodo, composer)

        composer.v(-1323940314)

        val topToTopOf = composer.H()
        val key1 = composer.m()
        val topToTopCreateHelper = LayoutKt.d(modifier)

        if (composer.j() == null) {
            androidx.compose.runtime.d_2.b()
            throw NullPointerException()
        }

        composer.C()
        if (composer.f()) {
            composer.E(nodeFactory)
        } else {
            composer.n()
        }

        Updater.b(composer, key, setMeasurePolicy)
        Updater.b(composer, key1, setCompositionLocals)

        if (composer.f() || composer.w() != topToTopOf) {
            androidx.compose.animation.r_2.a(topToTopOf, composer, topToTopOf, setCompositeKeyHash)
        }

        androidx.compose.animation.s_2.a(composer, topToTopCreateHelper, composer, 0, 2058660585)

        // Shows convertBytes of data.fileSize, not a date.
        val currentDate = convertBytes(data.fileSize)
        val currentColor = ThemeColorAccessors.getColors(composer).secondaryText
        val weightRegular = androidx.compose.ui.text.font.v_2.b
        TextComposables.text(
            currentDate,
            null,
            currentColor,
            0.0f,
            DpUnits.sp(12),
            weightRegular,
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

        // The 4 gap sits on both sides of the separator, which keeps it centred between the two
        // texts.
        val anchorGap = 4.0f
        W_2.a(composer, SizeKt.v(modifier, anchorGap))

        // thin vertical separator between size and resolution
        BoxKt.a(
            BackgroundKt.b(
                androidx.compose.ui.draw.f_2.a(
                    SizeKt.i(SizeKt.v(modifier, 1f), 10f),
                    CornerSizes.defaultCorner
                ),
                ThemeColorAccessors.getColors(composer).dividerColor,
                rectangleShape
            ),
            composer,
            0
        )

        W_2.a(composer, SizeKt.v(modifier, anchorGap))

        // Width and height are joined with "x". For example, 1920 and 1080 give "1920x1080".
        val resolution = "${data.width}x${data.height}"
        TextComposables.text(
            resolution,
            null,
            ThemeColorAccessors.getColors(composer).secondaryText,
            0f,
            DpUnits.sp(12),
            weightRegular,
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
        // These closing calls unwind the title row, the info row, the column and the outer group
        // in that order; the count must match what was opened above.
        composer.K()
        composer.p()
        composer.K()
        composer.K()
        composer.K()
        composer.p()
        composer.K()
        composer.K()
        composer.K()

        // onHelpersChanged is called only when scope.b changed while this body ran; otherwise it
        // is never invoked.
        if (scope.b != helpersHashCode) {
            onHelpersChanged()
        }
    }
}
