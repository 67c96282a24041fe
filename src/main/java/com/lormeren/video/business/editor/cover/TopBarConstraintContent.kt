/*
 * Builds the cover editor's top area inside a ConstraintLayout scope. The scope is reset and two
 * references are created. The first holds a box with CoverTopBar, placed by
 * ProgressIndicatorConstraints driven by the animated top offset. The second is an empty box,
 * placed by TitleConstraints driven by the top padding. Both boxes use the dark theme background.
 * The helpers hash is compared before and after the build, and onHelpersChanged runs only when it
 * differs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lormeren.video.business.editor.cover

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as U0_2
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import app.theme.ThemeColorAccessors

internal class TopBarConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val topBarAnimTop: U0_2<Dp>,
    private val topPadding: U0_2<Dp>,
    private val studioStateHolder: VideoStudioStateHolder,
    private val selectTab: EditorTab?,
    private val onClickBack: () -> Unit,
    private val onClickExport: () -> Unit,
    private val onClickHome: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Helpers changing during composition require the layout to be notified
        val previousHelpersHashCode = scope.helpersHashCode
        // Reset must come before createRefs so each composition starts from a clean set of
        // references and helpers rather than adding to the last one's.
        scope.reset()
        with(scope) {
            val (barRef, contentRef) = createRefs()
            // The key is the State object, not its value, so the constraints are rebuilt only when
            // a different State instance is passed in.
            val topBarModifier = remember(topBarAnimTop) { ProgressIndicatorConstraints(topBarAnimTop) }
            Modifier.constrainAs(
                contentRef,
                topBarModifier,
            ).background(ThemeColorAccessors.darkColors.bg_a, RectangleShape).let { contentModifier ->
                Box(modifier = contentModifier, contentAlignment = Alignment.TopStart) {
                    CoverTopBar(
                        modifier = Modifier.fillMaxSize(1f),
                        studioStateHolder = studioStateHolder,
                        selectTab = selectTab,
                        onClickClose = onClickBack,
                        onClickNext = onClickExport,
                        onClickDone = onClickHome,
                    )
                }
            }
            Modifier
                .background(ThemeColorAccessors.darkColors.bg_a, RectangleShape)
                .let { titleModifier ->
                    val titleConstraints = remember(topPadding) { TitleConstraints(topPadding) }
                    // This box has no children; it only paints the background over the area its
                    // title constraints give it.
                    Box(modifier = titleModifier.constrainAs(barRef, titleConstraints))
                }
        }
        if (scope.helpersHashCode != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
