/*
 * Builds the play screen layout by calling a Composer directly. A root box holds a column set
 * below the status bar with a header carrying the close icon, then a body column with the title, a
 * preview area and an index badge; when showActions is true, an action button area follows. Every
 * box, column or row node goes through the same setup: composer.v keys, a measure policy,
 * composition locals and a hash passed to Updater.b and r_2.a, and node creation through one
 * shared nodeFactory. After each node's children comes a run of four calls, K, p, K, K, so
 * changing the tree means changing those runs too.
 */
package com.lormeren.video.business.whacky

import androidx.compose.animation.r_2
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.W_2
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.layout.`WindowInsetsPadding_androidKt$statusBarsPadding$$inlined$windowInsetsPadding$1`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.F0_2
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectableValueKt
import com.lormeren.video.business.home.HomeFeedItem
import icons.ResourceIcon
import text.AdaptiveText

/**
 * height is read only for the body column, phase only for its comparison with Idle, count only for
 * the badge, and onClose and onAction only as the handlers of the close box and the action row.
 */
class WhackyPlayContent2(val showActions: Boolean, val phase: WhackyPlayStateHolder.UiPhase, val height: Float, val onClose: () -> Unit, val title: String, val content: ((Composer, Int) -> Unit)?, val message: String, val info: HomeFeedItem, val label: String, val count: Int, val onAction: () -> Unit, val actionLabel: String) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // This 0 is the changed argument to every s_2.a call and to the custom content lambda.
        val noChanges = 0
        // Only the low two bits of changed are tested. For changed = 6, 6 and 3 is 2, so if
        // composer.i() is true, composer.F() is the only call. For changed = 3 the test fails and
        // the whole tree is built.
        if ((changed and 3) == 2 && composer.i()) {
            composer.F()
        } else {
            // Every modifier chain below starts from this base, including the icon and spacer
            // sizes.
            val modifier = Modifier.a_2.a
            // Root box filling the screen
            val rootModifier = SizeKt.e(modifier, 1.0f)
            // The key 733328855 precedes every box node (root, header, close, preview, action
            // area), and -1323940314 precedes each node's hash and locals lookup.
            composer.v(733328855)
            // topStart is also the preview box's alignment and the badge's alignment inside the
            // box scope.
            val topStart = androidx.compose.ui.c_2.a_2.a
            val rootPolicy = BoxKt.c(topStart, false, composer)
            composer.v(-1323940314)
            val rootHash = composer.H()
            val rootLocals = composer.m()
            // The nodeFactory fetched here is reused by all eight nodes in this method.
            val nodeFactory = ComposeUiNode.Companion.b
            val rootContent = LayoutKt.d(rootModifier)
            // If composer.j() is null, d_2.b() runs and a NullPointerException is thrown, so none
            // of the node setup below is reached. The same guard repeats before each node.
            if (composer.j() == null) {
                androidx.compose.runtime.d_2.b()
                throw NullPointerException()
            }
            composer.C()
            // Only when composer.f() is true is nodeFactory passed to composer.E. The same f()
            // check also forces the hash write below.
            if (composer.f()) {
                composer.E(nodeFactory)
            } else {
                composer.n()
            }
            // These three setters are fetched once here and reused for every later node.
            val setMeasurePolicy = ComposeUiNode.Companion.g
            Updater.b(composer, rootPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.f
            Updater.b(composer, rootLocals, setLocals)
            val setHash = ComposeUiNode.Companion.j
            // The hash write through r_2.a is skipped only when f() is false and composer.w()
            // already equals rootHash.
            if (composer.f() || composer.w() != rootHash) {
                r_2.a(rootHash, composer, rootHash, setHash)
            }
            // Every node ends its setup with s_2.a, passing its content from LayoutKt.d and the
            // fixed 2058660585.
            androidx.compose.animation.s_2.a(composer, rootContent, composer, noChanges, 2058660585)

            // Main column below the status bar
            val columnModifier = WindowInsetsPadding_androidKt.a(PaddingKt.j(ComposedModifierKt.a(SizeKt.e(modifier,
                    1.0f), InspectableValueKt.a,
                    `WindowInsetsPadding_androidKt$statusBarsPadding$$inlined$windowInsetsPadding$1`()), 0.0f,
                    WhackyPlayScreenComposables.headerTopPadding, 0.0f, 0.0f, 13))
            // The key -483455358 is used for both columns: this main column and the body column.
            composer.v(-483455358)
            val columnArrangement = androidx.compose.foundation.layout.f_2.c
            // The body column reuses this alignment, so both columns share it.
            val columnAlignment = androidx.compose.ui.c_2.a_2.m
            val columnPolicy = androidx.compose.foundation.layout.n_2.a(columnArrangement, columnAlignment, composer)
            composer.v(-1323940314)
            val columnHash = composer.H()
            val columnLocals = composer.m()
            val columnContent = LayoutKt.d(columnModifier)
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
            Updater.b(composer, columnPolicy, setMeasurePolicy)
            Updater.b(composer, columnLocals, setLocals)
            if (composer.f() || composer.w() != columnHash) {
                r_2.a(columnHash, composer, columnHash, setHash)
            }
            androidx.compose.animation.s_2.a(composer, columnContent, composer, noChanges, 2058660585)

            // Header with the close button
            val headerModifier = SizeKt.i(SizeKt.g(modifier, 1.0f), WhackyPlayScreenComposables.headerHeight)
            composer.v(733328855)
            val headerPolicy = BoxKt.c(androidx.compose.ui.c_2.a_2.d, false, composer)
            composer.v(-1323940314)
            val headerHash = composer.H()
            val headerLocals = composer.m()
            val headerContent = LayoutKt.d(headerModifier)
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
            Updater.b(composer, headerPolicy, setMeasurePolicy)
            Updater.b(composer, headerLocals, setLocals)
            if (composer.f() || composer.w() != headerHash) {
                r_2.a(headerHash, composer, headerHash, setHash)
            }
            androidx.compose.animation.s_2.a(composer, headerContent, composer, noChanges, 2058660585)
            // closeSize is applied both to the close box and to the icon inside it. Only the box
            // also gets closeButtonStartPadding.
            val closePadding = PaddingKt.j(modifier, WhackyPlayScreenComposables.closeButtonStartPadding, 0.0f, 0.0f, 0.0f, 14)
            val closeSize = WhackyPlayScreenComposables.closeButtonSize
            val closeSized = SizeKt.r(closePadding, closeSize)
            composer.v(-93389685)
            // The remembered slot is compared by identity with Composer.a_2.a. The cast to j_2
            // throws if the slot holds any other type.
            val rememberedClose = composer.w()
            val emptyMarker = Composer.a_2.a
            // Reuse the remembered interaction source or create a new one
            val closeInteraction = (if (rememberedClose === emptyMarker) androidx.compose.foundation.o_2.a(composer)
                    else rememberedClose) as androidx.compose.foundation.interaction.j_2
            composer.K()
            // onClose is the only handler attached in the header.
            val closeModifier = ClickableKt.b(closeSized, closeInteraction, null, false, null, this.onClose, 28)
            composer.v(733328855)
            val center = androidx.compose.ui.c_2.a_2.e
            val closePolicy = BoxKt.c(center, false, composer)
            composer.v(-1323940314)
            val closeHash = composer.H()
            val closeLocals = composer.m()
            val closeContent = LayoutKt.d(closeModifier)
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
            Updater.b(composer, closePolicy, setMeasurePolicy)
            Updater.b(composer, closeLocals, setLocals)
            if (composer.f() || composer.w() != closeHash) {
                r_2.a(closeHash, composer, closeHash, setHash)
            }
            androidx.compose.animation.s_2.a(composer, closeContent, composer, noChanges, 2058660585)
            // The close icon uses closeIconColor and the size value Q.t_2.c(24).
            ResourceIcon.show(2131888028, SizeKt.r(modifier, closeSize), WhackyPlayScreenComposables.closeIconColor, 0.0f,
                    Q.t_2.c(24), null, composer, 25008, 40)
            // These two runs of K, p, K, K follow the close box and then the header box.
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            composer.K()
            composer.p()
            composer.K()
            composer.K()

            // Body column with title, preview and badge
            val bodyModifier = SizeKt.i(SizeKt.g(modifier, 1.0f), this.height)
            // bodySpacing goes into the body column's arrangement, and this.height is passed to
            // SizeKt.i just above.
            val bodyArrangement = androidx.compose.foundation.layout.f_2.h(WhackyPlayScreenComposables.bodySpacing)
            composer.v(-483455358)
            val bodyPolicy = androidx.compose.foundation.layout.n_2.a(bodyArrangement, columnAlignment, composer)
            composer.v(-1323940314)
            val bodyHash = composer.H()
            val bodyLocals = composer.m()
            val bodyContent = LayoutKt.d(bodyModifier)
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
            Updater.b(composer, bodyPolicy, setMeasurePolicy)
            Updater.b(composer, bodyLocals, setLocals)
            if (composer.f() || composer.w() != bodyHash) {
                r_2.a(bodyHash, composer, bodyHash, setHash)
            }
            androidx.compose.animation.s_2.a(composer, bodyContent, composer, noChanges, 2058660585)
            // The title's color F0_2.e, size 17, weight 600 and alignment g_2(3) are fixed here;
            // only the title string comes from the caller.
            val titleColor = F0_2.e
            val titleSize = Q.t_2.c(17)
            val titleWeight = androidx.compose.ui.text.font.v_2(600)
            val titleModifier = SizeKt.g(modifier, 1.0f)
            val titleAlign = androidx.compose.ui.text.style.g_2(3)
            AdaptiveText.show(this.title, titleModifier, titleColor, 0.0f, titleSize, titleWeight, null, 0L, null, titleAlign, 0L,
                    0, false, 0, 0, null, null, false, 0L, composer, 1597872, 0, 1047464)
            // The preview box combines previewHorizontalPadding with q.h_2.b(24) on top of the
            // base modifier.
            val previewModifier = androidx.compose.ui.draw.f_2.a(PaddingKt.h(SizeKt.g(androidx.compose.foundation.layout.o_2.a(modifier,
                    1.0f), 1.0f), WhackyPlayScreenComposables.previewHorizontalPadding, 0.0f, 2), q.h_2.b(24))
            composer.v(733328855)
            val previewPolicy = BoxKt.c(topStart, false, composer)
            composer.v(-1323940314)
            val previewHash = composer.H()
            val previewLocals = composer.m()
            val previewContent = LayoutKt.d(previewModifier)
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
            Updater.b(composer, previewPolicy, setMeasurePolicy)
            Updater.b(composer, previewLocals, setLocals)
            if (composer.f() || composer.w() != previewHash) {
                r_2.a(previewHash, composer, previewHash, setHash)
            }
            androidx.compose.animation.s_2.a(composer, previewContent, composer, noChanges, 2058660585)
            // When content is non-null, it is invoked with the composer and 0 inside key 5424538.
            // PreviewArea is then never called, and message, info and label are not read.
            val customContent = this.content
            if (customContent != null) {
                composer.v(5424538)
                customContent.invoke(composer, noChanges)
                composer.K()
            } else {
                // No custom content: show the default preview
                composer.v(5508021)
                val fallbackModifier = SizeKt.e(modifier, 1.0f)
                // message, info and label are read only on this path, under key 5508021, with 3072
                // as the fixed changed value.
                WhackyPlayScreenComposables.PreviewArea(this.message, this.info, this.label, fallbackModifier, composer, 3072)
                composer.K()
            }
            // This box scope places both the badge (topStart) and the action area (c_2.a_2.h).
            val boxScope = androidx.compose.foundation.layout.k_2.a
            val badgeModifier = PaddingKt.f(boxScope.e(modifier, topStart), WhackyPlayScreenComposables.badgePadding)
            // count is passed straight through to ShowIndexBadge, along with a fixed 0.
            WhackyPlayScreenComposables.ShowIndexBadge(this.count, 0, composer, badgeModifier)
            // These runs follow the preview box and the body column, so the badge is emitted
            // inside the preview box after its content.
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            // This W_2.a call follows the body column inside the main column, with the
            // o_2.a(modifier, 1.0f) chain.
            W_2.a(composer, androidx.compose.foundation.layout.o_2.a(modifier, 1.0f))
            // This run follows the main column, so the action area below is emitted in the root
            // box.
            composer.K()
            composer.p()
            composer.K()
            composer.K()
            // Key 1970108047 is passed on every non-skipped pass, whether showActions is true or
            // false.
            composer.v(1970108047)
            if (this.showActions) {
                // The action button is only enabled while idle
                val enabled = this.phase == WhackyPlayStateHolder.UiPhase.Idle
                // For example, with phase Idle, alpha is 1.0 and enabled is true. With any other
                // phase, alpha is 0.45 and enabled is false.
                val alpha = if (enabled) 1.0f else 0.45f
                // The action area is placed with c_2.a_2.h through the box scope and gets
                // actionBottomPadding beneath it.
                val actionAreaModifier = PaddingKt.j(WindowInsetsPadding_androidKt.a(SizeKt.g(boxScope.e(modifier,
                        androidx.compose.ui.c_2.a_2.h), 1.0f)), 0.0f, 0.0f, 0.0f, WhackyPlayScreenComposables.actionBottomPadding, 7)
                composer.v(733328855)
                val actionAreaPolicy = BoxKt.c(center, false, composer)
                composer.v(-1323940314)
                val actionAreaHash = composer.H()
                val actionAreaLocals = composer.m()
                val actionAreaContent = LayoutKt.d(actionAreaModifier)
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
                Updater.b(composer, actionAreaPolicy, setMeasurePolicy)
                Updater.b(composer, actionAreaLocals, setLocals)
                if (composer.f() || composer.w() != actionAreaHash) {
                    r_2.a(actionAreaHash, composer, actionAreaHash, setHash)
                }
                androidx.compose.animation.s_2.a(composer, actionAreaContent, composer, noChanges, 2058660585)
                // alpha goes into F0_2.b together with actionBackgroundColor, and the 999 passed
                // to q.h_2.b shapes the button background alongside actionButtonHeight.
                val actionBackground = BackgroundKt.b(androidx.compose.ui.draw.f_2.a(SizeKt.i(PaddingKt.h(SizeKt.g(modifier,
                        1.0f), WhackyPlayScreenComposables.actionHorizontalPadding, 0.0f, 2), WhackyPlayScreenComposables.actionButtonHeight),
                        q.h_2.b(999)), F0_2.b(alpha, WhackyPlayScreenComposables.actionBackgroundColor), g1_2.a)
                composer.v(1632348428)
                // This second remembered slot, under key 1632348428, is checked against the same
                // emptyMarker as the close button.
                val rememberedAction = composer.w()
                val actionInteraction = (if (rememberedAction === emptyMarker) androidx.compose.foundation.o_2.a(composer)
                        else rememberedAction) as androidx.compose.foundation.interaction.j_2
                composer.K()
                // enabled and onAction are passed together here, and the row gets a fixed 16f
                // padding inside its background.
                val actionRowModifier = PaddingKt.h(ClickableKt.b(actionBackground, actionInteraction, null, enabled, null,
                        this.onAction, 24), 16f, 0.0f, 2)
                val rowArrangement = androidx.compose.foundation.layout.f_2.e
                composer.v(693286680)
                // The action row is the only node built with Q_2.a, using arrangement f_2.e and
                // alignment c_2.a_2.k.
                val actionRowPolicy = androidx.compose.foundation.layout.Q_2.a(rowArrangement,
                        androidx.compose.ui.c_2.a_2.k, composer)
                composer.v(-1323940314)
                val actionRowHash = composer.H()
                val actionRowLocals = composer.m()
                val actionRowContent = LayoutKt.d(actionRowModifier)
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
                Updater.b(composer, actionRowPolicy, setMeasurePolicy)
                Updater.b(composer, actionRowLocals, setLocals)
                if (composer.f() || composer.w() != actionRowHash) {
                    r_2.a(actionRowHash, composer, actionRowHash, setHash)
                }
                androidx.compose.animation.s_2.a(composer, actionRowContent, composer, noChanges, 2058660585)
                // The icon is sized 20f, and W_2.a with 6f separates it from the label.
                val iconModifier = SizeKt.r(modifier, 20f)
                val tint = WhackyPlayScreenComposables.actionContentColor
                // The icon tint and the label color both go through F0_2.b with the same alpha as
                // the background.
                ResourceIcon.show(2131888019, iconModifier, F0_2.b(alpha, tint), 0.0f, Q.t_2.c(20), null, composer, 24624, 40)
                W_2.a(composer, SizeKt.v(modifier, 6f))
                val labelColor = F0_2.b(alpha, tint)
                val labelSize = Q.t_2.c(16)
                val labelWeight = androidx.compose.ui.text.font.v_2.h
                AdaptiveText.show(this.actionLabel, null, labelColor, 0.0f, labelSize, labelWeight, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, false, 0L, composer, 1597440, 0, 1048490)
                // d_2.a runs only when showActions is true, while text2.a_2.a below runs on every
                // non-skipped pass.
                androidx.compose.material3.d_2.a(composer)
            }
            androidx.compose.foundation.text2.a_2.a(composer)
        }
    }
}
