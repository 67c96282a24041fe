/*
 * Builds the enhancement-type picker. EnhanceSelectorScreenContent gets the selector and
 * subscription holders from Koin, collects their flows as state, and passes the result to
 * EnhanceSelectorSheet. The sheet puts a close bar above EnhanceSelectorContent inside
 * AppScaffold. SelectorItem draws one square tile per type, with a string-resource icon or a
 * drawable fallback above an auto-sized title. Each tile reports an impression to the selector
 * holder when its type enters composition or changes.
 */
@file:JvmName("EnhanceSelectorViewKt")

package com.lormeren.video.business.enhance.guide

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.composable.AutoSizeText
import com.lormeren.video.composable.FontSizeRange
import androidx.compose.ui.platform.LocalDensity
import subscription.compose.StyledStringResText
import org.koin.androidx.compose.koinViewModel
import theme.LocalAppColors

/**
 * Forwards to the content: the pro check marks the pro-only types, a subscriber gets the compact
 * form without quota and badges, and the AI color tips show the free-tag box.
 */
@Composable
fun EnhanceSelectorSheet(
    socialLinkAction: () -> Unit,
    mediaPicker: (EnhanceType) -> Unit,
    proCheck: (EnhanceType) -> Boolean,
    isSubscriber: Boolean,
    freeCoin: Int,
    isShowAiColorTips: Boolean,
) {
    // socialLinkAction reaches only the close bar; the content never receives it.
    AppScaffold(
        topBar = { GuideCloseBarComposable(socialLinkAction).invoke(currentComposer, 0) },
        content = { paddingValues ->
            EnhanceSelectorContent(
                padding = paddingValues,
                showBadge = isShowAiColorTips,
                isSelectable = proCheck,
                isCompact = isSubscriber,
                remainingCount = freeCoin,
                onTypeSelected = mediaPicker
            )
        }
    )
}

/**
 * The JVM name differs from the Kotlin name, so Java callers see this function as
 * EnhanceSelectorScreen.
 */
@JvmName("EnhanceSelectorScreen")
@Composable
fun EnhanceSelectorScreenContent() {
    // Both holders come from koinViewModel, so they are scoped to the current ViewModelStoreOwner
    // rather than created per recomposition.
    val selectorStateHolder: EnhanceSelectorStateHolder = koinViewModel()
    val subscriptionStateHolder: SubscriptionStateHolder = koinViewModel()
    // A change in subscription state recomposes the screen and switches the content between the
    // compact and full forms.
    val isPro by subscriptionStateHolder.isSubscriber.collectAsState()
    // The selected type only feeds the number that is passed on as the remaining count.
    val selectType by selectorStateHolder.selectType.collectAsState()

    // Maps the selected type to the value passed as freeCoin. For example, AI_REPAIR gives 3,
    // Portrait gives 1, and UltraHD or any other type gives 0.
    val selectedValue = when (selectType) {
        EnhanceType.AI_REPAIR -> 3
        EnhanceType.Portrait -> 1
        else -> 0
    }
    // Arguments are positional: the pro check marks the types, isPro makes the content compact and
    // the trailing true shows the free-tag box.
    EnhanceSelectorSheet(
        remember { GuideNoOpAction(0) },
        remember { EnhanceTypeNoOpCallback() },
        remember(selectorStateHolder) {
            // The block is keyed on the holder, so the same check object survives recomposition
            // and is rebuilt only when a different holder instance is resolved.
            EnhanceStateProCheck(
                selectorStateHolder
            )
        },
        isPro,
        selectedValue,
        true
    )
}

/**
 * One tile: a 7dp gap, then a square clickable surface whose border shows whether it is selected.
 */
@Composable
fun SelectorItem(modifier: Modifier, type: EnhanceType, selected: Boolean, onClick: () -> Unit) {
    // The holder is resolved here instead of being passed in; for the same owner, koinViewModel
    // returns the instance the screen already uses.
    val selectorStateHolder: EnhanceSelectorStateHolder = koinViewModel()
    val density = LocalDensity.current
    // Keyed on type, so the impression is sent once when the tile enters composition and again
    // only if its type changes, not on every recomposition.
    LaunchedEffect(type) {
        selectorStateHolder.analyseFuncImpression(type)
    }
    Column(
        modifier = modifier, verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty box that only reserves 7dp of height above the tile.
        Box(
            modifier = Modifier
                .height(7.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
        }
        // aspectRatio(1f) makes the tile as tall as it is wide. indication = null removes the
        // press ripple, and the remembered interaction source stays the same across
        // recompositions.
        Surface(
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                onClick = onClick
            ),
            shape = RoundedCornerShape(8.dp),
            color = LocalAppColors.current.surface,
            border = if (selected) {
                // The border is drawn only when selected is true.
                BorderStroke(2.dp, LocalAppColors.current.onSurface)
            } else null,
            contentColor = LocalAppColors.current.surface,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 4.dp),
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // An icon value of 0 means there is no string icon, so the drawable fallback
                    // is tried instead.
                    if (type.icon != 0) {
                        // The text size is the 28dp box converted through density, so the glyph
                        // fills the box whatever the user's font scale.
                        StyledStringResText(
                            txtId = type.icon,
                            modifier = Modifier.size(28.dp),
                            color = LocalAppColors.current.onSurface,
                            textSize = with(density) { 28.dp.toSp() }
                        )
                    } else {
                        // When iconRes is also null, no icon is drawn and the tile shows only the
                        // spacer and the title.
                        type.iconRes?.let { res ->
                            Image(
                                painterResource(res), null, modifier = Modifier.size(28.dp)
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // The title shrinks to fit between the sp equivalents of 1dp and 11dp.
                    // TextEnhance may wrap to two lines; every other type stays on one.
                    AutoSizeText.autoSizeText(
                        text = stringResource(type.title),
                        fontSizeRange = FontSizeRange(
                            min = with(density) { 1.dp.toSp() },
                            max = with(density) { 11.dp.toSp() }
                        ),
                        color = LocalAppColors.current.onSurface,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Center,
                        maxLines = if (type == EnhanceType.TextEnhance) 2 else 1
                    )
                }
            }
        }
    }
}
