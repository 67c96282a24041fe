/*
 * Compose views for a dialog flow: a two-page pager kept in step with a page index the caller
 * owns, a prompt dialog that back press and outside taps cannot close, and a themed action button.
 * The pager runs a two-way loop. A new pageIndex from the caller starts a scroll. Once no scroll
 * is running or pending, the settled page goes back through onPageChanged, and the caller can pass
 * it in again as pageIndex.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout

import com.lormeren.video.R
import com.lormeren.video.composable.AppDialog
import com.lormeren.video.composable.TextButton

import theme.AppTheme

@Composable
fun MagicPagerDialogView(
    modifier: Modifier,
    pageIndex: Int,
    onPageChanged: (Int) -> Unit,
) {
    // The page count is fixed at two, and the indicator below only tells page 0 apart from any
    // other page.
    val pagerState = rememberPagerState { 2 }
    // Holds the last page index seen from either side, so an outside change can be told apart from
    // a recomposition that passes the same value.
    val oldPageState = remember { mutableStateOf(0) }
    // True from an outside request until its scroll completes, so the old page is not reported.
    val pendingScrollState = remember { mutableStateOf(false) }
    // Scroll the pager when the requested page changes from outside
    if (pageIndex != oldPageState.value) {
        // Keyed on pageIndex, so a newer request cancels an unfinished scroll; the pending flag
        // clears only after scrollToPage returns.
        LaunchedEffect(pageIndex) {
            pagerState.scrollToPage(pageIndex)
            pendingScrollState.value = false
        }
        // Both states are written during composition, so the report block below is skipped on this
        // pass. Example: the caller passes 1 while page 0 shows, old becomes 1 and pending becomes
        // true, and page 0 is not reported before the scroll lands.
        oldPageState.value = pageIndex
        pendingScrollState.value = true
    }
    // Report the settled page back to the caller
    if (!pagerState.isScrollInProgress && !pendingScrollState.value) {
        // Recording a page the user swiped to means the caller's echoed value matches old, so no
        // scroll is started for it.
        oldPageState.value = pagerState.currentPage
        // This runs on every composition where the pager is idle, so the caller may get the same
        // page more than once.
        onPageChanged.invoke(pagerState.currentPage)
    }

    ConstraintLayout(
        modifier = modifier,
    ) {
        val (viewPager, indicator) = createRefs()
        HorizontalPager(
            modifier = Modifier.fillMaxWidth(),
            state = pagerState,
        ) { page ->
            when (page) {
                0 -> {
                    // Every page draws from the same shared lambda, which is given the pager item
                    // scope and the page number.
                    MagicDialogLambdas.contentLambda(this, page)
                }

                else -> {
                    MagicDialogLambdas.contentLambda(this, page)
                }
            }
        }

        // The indicator sits centred 16dp above the bottom, and its drawable follows the current
        // page.
        Image(
            modifier = Modifier
                .requiredWidth(18.dp)
                .requiredHeight(6.dp)
                .constrainAs(indicator) {
                    linkTo(start = parent.start, end = parent.end)
                    bottom.linkTo(parent.bottom, margin = 16.dp)
                },
            painter = painterResource(
                id = if (pagerState.currentPage == 0) {
                    R.drawable.bg_indicator1
                } else {
                    R.drawable.bg_indicator2
                }
            ),
            contentDescription = null,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MagicPromptDialogPreview() {
    val onCancelButtonClick: () -> Unit = {}
    val onPositiveButtonClick: () -> Unit = {}

    // The dialog is shown visible but not cancelable, so the preview draws no close button.
    MagicPromptDialogView(
        cancelable = false,
        onCancelButtonClick = onCancelButtonClick,
        onPositiveButtonClick = onPositiveButtonClick,
        isVisible = true
    )
}

@Composable
internal fun MagicPromptDialogView(
    cancelable: Boolean,
    onPositiveButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
    isVisible: Boolean = false,
) {
    // usePlatformDefaultWidth is false, so the content may span the full window width instead of
    // the platform dialog width.
    AppDialog(
        isFullScreen = isVisible,
        onDismissRequest = onCancelButtonClick,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth(),
        ) {
            val (closeButton, alertMsgRoot) = createRefs()
            // With cancelable false no close button is composed, although its reference is still
            // created.
            if (cancelable) {
                IconButton(
                    onClick = onCancelButtonClick,
                    modifier = Modifier
                        .constrainAs(closeButton, CancelButtonConstraints(alertMsgRoot)),
                    content = {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                )
            }

            // The card body comes from AlertCardContent, which gets only the positive callback.
            Card(
                modifier = Modifier
                    .constrainAs(alertMsgRoot, LoadingRootConstraints),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = AppTheme.colors.cardBackground,
                ),
                content = {
                    (AlertCardContent(onPositiveButtonClick) as @Composable ColumnScope.() -> Unit)(this)
                }
            )
        }
    }
}

@Composable
fun MagicActionButton(title: String, onClick: () -> Unit, modifier: Modifier) {
    // The required 40dp height is appended to the caller's modifier and overrides the height the
    // parent offers.
    TextButton(
        text = title,
        color = AppTheme.colors.textPrimary,
        backgroundColor = AppTheme.colors.buttonBackground,
        modifier = modifier.requiredHeight(height = 40.dp),
        cornerRadius = 8.dp,
        onClick = onClick,
    )
}
