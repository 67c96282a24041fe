/*
 * Builds the home screen's top bar and quick-feature row in Compose. HomeScreen reads the
 * subscription flag from the state holder and turns the valid feature list into ordered quick
 * items. It then hands these, the banner and hot-pick data, and all callbacks to HomeScreenContent
 * inside the app theme. TopBar places Logo on one side and PremiumBanner plus a menu icon on the
 * other. QuickFeatureRow lays the quick items out in a horizontal lazy list, with each tile drawn
 * by QuickFeatureItem.
 */
@file:JvmName("HomeScreenKt2")

package com.lormeren.video.business.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.data.repository.FeatureRepository

import iconfont.IconFont
import app.theme.ThemeProvider
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Rect

val goldColor: Color = Color(4294950528)
/**
 * Turning off font padding drops the extra space above and below the glyphs, so the 12sp labels
 * sit tightly centred in the 28dp pill.
 */
val titleStyle: PlatformTextStyle = PlatformTextStyle(includeFontPadding = false)
val scrimColor: Color = Color(452984831)
val accentColor: Color = Color(4279506458)

@Composable
public fun HomeScreen(
    insetsPadding: PaddingValues,
    subscriptionStateHolder: SubscriptionStateHolder,
    allValidFeatures: List<FeatureRepository.Feature>,
    bannerPages: List<HomeBanner>,
    hotPickSections: List<HotPickSection>,
    isLoading: Boolean,
    onSettingsClick: () -> Unit,
    onPremiumClick: () -> Unit,
    onQuickFeatureClick: (HomeQuickItem) -> Unit,
    onFabClick: () -> Unit,
    onBannerClick: (() -> Unit)?,
    onHotPickItemClick: ((String?) -> Unit)?,
    onPreviewClick: ((HotPickItem) -> Unit)?,
) {
    // collectAsState without an initial value reads the flow's current value and recomposes this
    // function each time the flag changes.
    val isSubscriber: Boolean by subscriptionStateHolder.isSubscriber.collectAsState()
    // Keyed on allValidFeatures, so the list is rebuilt only when a different (unequal) feature
    // list arrives, not on every recomposition.
    val quickItems: List<HomeQuickItem> = remember(allValidFeatures) {
        // If two features share a featureid, associateBy keeps the last one.
        val featuresById = allValidFeatures.associateBy { it.featureid }
        // Output order follows HomeFeatureIds.allFeatureIds, not the feature list. Example: ids
        // [home_fast_clip, a, b] with features only for b gives [fast clip (no feature), b], and a
        // is dropped.
        HomeFeatureIds.allFeatureIds.mapNotNull { id ->
            // The fast clip entry has no backing feature; other ids need a valid feature
            if (id == "home_fast_clip") {
                HomeQuickItem(id, null)
            } else {
                featuresById[id]?.let { HomeQuickItem(id, it) }
            }
        }
    }
    // Starts as an empty rectangle at the origin and is kept across recompositions;
    // HomeScreenContent receives the mutable state itself, so it can both read and replace it.
    val selectedTab = remember { mutableStateOf(Rect.Zero) }
    ThemeProvider.provideTheme {
        // Arguments are positional, so their order must match HomeScreenContent's parameters. Each
        // nullable callback is wrapped in a non-null lambda that does nothing when the callback is
        // null. rememberUpdatedState always exposes the latest subscription flag without
        // rebuilding those lambdas.
        HomeScreenContent(
            insetsPadding,
            onFabClick,
            hotPickSections,
            isLoading,
            { item -> onPreviewClick?.invoke(item) },
            bannerPages,
            { link -> onHotPickItemClick?.invoke(link) },
            onPremiumClick,
            onSettingsClick,
            quickItems,
            onQuickFeatureClick,
            { onBannerClick?.invoke() },
            rememberUpdatedState(isSubscriber),
            selectedTab
        )
    }
}

@Composable
public fun Logo(
) {
    // The image is fitted inside a fixed 114 by 30 dp box, keeping its aspect ratio.
    Image(
        painter = painterResource(2131230847),
        contentDescription = stringResource(2131886150),
        modifier = Modifier.width(114.dp).height(30.dp),
        contentScale = ContentScale.Fit
    )
}

@Composable
public fun PremiumBanner(
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Fifty percent corners on a 28dp-high box give a 14dp radius, so both ends are fully round
    // whatever the width.
    val shape = RoundedCornerShape(50)
    // Clipping comes before background, so the fill follows the pill shape. The width is at least
    // 61dp and grows with the text.
    val modifier = Modifier
        .widthIn(min = 61.dp)
        .height(28.dp)
        .clip(shape)
        .background(Color(4284227482))
    val interactionSource = remember { MutableInteractionSource() }
    // With indication set to null, a tap gives no ripple or other press feedback.
    Row(
        modifier = modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the two string resources change between the branches. Each branch shows a white
        // extra-bold label, a 3dp gap, then a goldColor label in the heaviest weight.
        if (enabled) {
            Text(
                text = stringResource(2131887258),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                style = TextStyle(platformStyle = titleStyle)
            )
            Spacer(Modifier.width(3.dp))
            Text(
                text = stringResource(2131887257),
                color = goldColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
                style = TextStyle(platformStyle = titleStyle)
            )
        } else {
            Text(
                text = stringResource(2131887255),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.ExtraBold,
                style = TextStyle(platformStyle = titleStyle)
            )
            Spacer(Modifier.width(3.dp))
            Text(
                text = stringResource(2131887256),
                color = goldColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
                style = TextStyle(platformStyle = titleStyle)
            )
        }
    }
}

@Composable
public fun TopBar(
    modifier: Modifier,
    enabled: Boolean,
    onPremiumClick: () -> Unit,
    onContextMenuItemWithIndicatorCallback: () -> Unit,
) {
    // The caller's modifier is applied first, then the fixed 44dp height and 16dp side padding.
    // SpaceBetween pushes the logo to the start and the action group to the end.
    Row(
        modifier = modifier.height(44.dp).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Logo()
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            PremiumBanner(enabled, onPremiumClick)
            val interactionSource = remember { MutableInteractionSource() }
            // The 24dp box is the icon's whole tap target and shows no press feedback.
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onContextMenuItemWithIndicatorCallback
                    ),
                contentAlignment = Alignment.Center
            ) {
                IconFont(textId = 2131887999, color = Color.White, fontSize = 24.sp)
            }
        }
    }
}

@Composable
@JvmName("QuickFeatureRow")
public fun QuickFeatureRow(
    items: List<HomeQuickItem>,
    onItemClick: (HomeQuickItem) -> Unit,
    onSeeAll: () -> Unit,
    background: Color,
    modifier: Modifier,
) {
    // The 7dp content padding adds space only before the first tile and after the last one, while
    // the 12dp spacing separates neighbouring tiles.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // No key is given, so tiles are identified by position. Every tile receives the same
        // onSeeAll and background.
        items(items) { item ->
            QuickFeatureItem(item, onItemClick, onSeeAll, background)
        }
    }
}

/**
 * One tile of the quick feature row, drawn by its item content: the feature's glyph over its label on [background].
 * A tap opens the feature through [onItemClick]; the fast clip entry, which has no feature, runs [onSeeAll].
 */
@Composable
fun LazyItemScope.QuickFeatureItem(
    item: HomeQuickItem,
    onItemClick: (HomeQuickItem) -> Unit,
    onSeeAll: () -> Unit,
    background: Color,
) = HomeQuickFeaturesRowItemContent(listOf(item), { onItemClick(item) }, onSeeAll, background.value.toLong())(this, 0, currentComposer, 0)
