/*
 * Compose UI for the home screen: an album tab item, feature tiles and a pro badge. The HomeScreen
 * taking state holders reads the holder's flows as Compose state and passes plain values and
 * remembered callbacks to the HomeScreen overload that takes plain values. FeatureItem makes a
 * tile clickable without a ripple and hands it to FeatureCard. FeatureCard animates the tile's
 * scale and picks its background from the selection. Both backgrounds draw the same FeatureLabel,
 * which turns the feature's keys into resource text and an icon glyph.
 */
@file:JvmName("HomeScreenKt3")

package com.lormeren.video.business.home

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.business.album.BucketItem
import com.lormeren.video.business.eraser.EraserCallbackAction
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.composable.AutoSizeText
import com.lormeren.video.composable.FontSizeRange
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.extension.nonScaledSp
import com.lormeren.video.extension.toNonScaledSp
import com.lormeren.video.utils.toStringId
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import iconfont.IconFontText
import theme.AppTheme
import widget.Text

const val INITIAL_VALUE = 0

// Text style without the platform font padding.
private val noFontPaddingTextStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))

/**
 * Adapts the state holders and navigation to the HomeScreen overload that takes plain values; it
 * holds no state of its own beyond the remembered lambdas.
 */
@Composable
fun HomeScreen(
    homeScreenStateHolder: HomeScreenStateHolder,
    albumStateHolder: AlbumStateHolder,
    subStateHolder: SubscriptionStateHolder,
    navController: FragmentNavigator,
    insetsPadding: PaddingValues,
    showPermissionDialog: Boolean,
    closeAlbumToast: Boolean,
    onAlbumPermissionRequest: () -> Unit,
    onAnalyticsAlbumClick: (BucketItem, Bitmap) -> Unit,
    onInvokeMethodByFeatureId: (EraserCallbackAction) -> Unit,
    onFeatureFloatButtonClick: () -> Unit,
    onTemplateCategoryClick: ((Int) -> Unit)?,
    onHotPickItemClick: ((Int) -> Unit)?
) {
    val context = LocalContext.current
    // Each collectAsState call subscribes to a holder flow and recomposes this function when that
    // flow emits a new value.
    val featureList by homeScreenStateHolder.allValidFeatureList.collectAsState()
    val hotPickSections by homeScreenStateHolder.hotPickSections.collectAsState()
    val homeBannerPages by homeScreenStateHolder.homeBannerPages.collectAsState()

    // The floating button shows when either the permission dialog is up or the album toast is
    // still open; for example, no dialog with the toast closed gives false. Each remembered lambda
    // is keyed on what it captures, so it keeps the same identity across recompositions and is
    // rebuilt only when a key changes. The two nullable template and hot-pick callbacks are passed
    // through unchanged.
    HomeScreen(
        paddingValues = insetsPadding,
        subStateHolder = subStateHolder,
        allValidFeatureList = featureList,
        homeBannerPages = homeBannerPages,
        hotPickSections = hotPickSections,
        isShowFloatingButton = showPermissionDialog || !closeAlbumToast,
        onEditFunctionClick = remember(homeScreenStateHolder, navController) {
            { homeScreenStateHolder.logEditFuncEvent(navController) }
        },
        onQuickEntranceClick = remember(homeScreenStateHolder, context, navController) {
            { homeScreenStateHolder.logQuickEntranceClick(context, navController) }
        },
        onFeatureItemClick = remember(homeScreenStateHolder, onInvokeMethodByFeatureId) {
            { action -> homeScreenStateHolder.logFeatureClick(action, onInvokeMethodByFeatureId) }
        },
        onFeatureFloatingButtonClick = remember(homeScreenStateHolder, onFeatureFloatButtonClick) {
            { homeScreenStateHolder.openFeatureFloat(onFeatureFloatButtonClick) }
        },
        onFastResizeClick = remember(homeScreenStateHolder, navController) {
            { homeScreenStateHolder.openRalmeVel(navController) }
        },
        onAIVideoClick = onTemplateCategoryClick,
        onAIPhotoClick = onHotPickItemClick
    )
}


/**
 * Album tab entry: the bucket's name is centred in a box at least 42 dp wide, and the selected tab
 * is highlighted and underlined.
 */
@Composable
fun AlbumItem(bucketItem: BucketItem, isSelected: Boolean, onItemClick: () -> Unit) {
    val imageSize = 34.dp
    // Used with indication = null below, so a tap gives no ripple or press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on onItemClick, so a new callback from the parent replaces the cached lambda.
    val onClick = remember(onItemClick) {
        {
            onItemClick()
        }
    }

    Box(
        modifier = Modifier
            .height(imageSize)
            .widthIn(min = 42.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
    ) {
        Text(
            text = bucketItem.displayName,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 8.dp),
            color = if (isSelected) {
                AppTheme.colors.highlight
            } else {
                // Grey text for albums that are not selected.
                Color(0xFF8D8D8D)
            },
            fontSize = 14.nonScaledSp,
            fontWeight = FontWeight.Bold,
        )

        // The underline is a 32 by 2 dp bar with round ends. It sits at the bottom centre of the
        // 34 dp tall box, on top of the text's area.
        if (isSelected) {
            // Underline indicator for the selected album
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(32.dp)
                    .height(2.dp)
                    .clip(CircleShape)
                    .background(AppTheme.colors.highlight)
            )
        }
    }
}

/**
 * Makes a feature tile clickable without a ripple and leaves the drawing to FeatureCard.
 */
@Composable
fun FeatureItem(
    modifier: Modifier,
    feature: FeatureRepository.Feature,
    isSelected: Boolean,
    onFeatureItemClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val onClick = remember(onFeatureItemClick) {
        {
            onFeatureItemClick()
        }
    }

    // The click handler is chained onto the caller's modifier before FeatureCard adds its scale.
    // Because of that order, the tap area follows the layout bounds rather than the scaled
    // drawing.
    FeatureCard(
        modifier.clickable(interactionSource,
            indication = null,
            onClick = onClick),
        feature,
        isSelected)
}

@Composable
fun FeatureLabel(feature: FeatureRepository.Feature) {
    // A string id of 0 is treated as having no resource, so stringResource is called only for a
    // non-zero id; otherwise the label is empty.
    val name = if (feature.key.toStringId() != 0) {
        stringResource(feature.key.toStringId())
    } else {
        ""
    }

    Column(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The icon is chosen from the feature's iconid converted to a string id and drawn as a
            // white 28 sp glyph.
            IconFontText(
                feature.iconid.toStringId(),
                color = Color.White,
                fontSize = 28.sp
            )
        }

        // The name gets a FontSizeRange of 1 to 10 sp, a 10 sp font size and at most two centred
        // lines.
        AutoSizeText(
            name,
            FontSizeRange(1.sp, 10.sp),
            Modifier.padding(top = 2.dp),
            Color.White,
            FontWeight.Medium,
            textAlign = TextAlign.Center,
            fontSize = 10.sp,
            maxLines = 2
        )
    }
}

/**
 * Pro badge: a fixed 34 by 16 dp box with the drawable cropped to fill it. The caller's modifier
 * comes first, so its placement applies before the fixed size.
 */
@Composable
fun FeatureIcon(
    modifier: Modifier
) {
    Box(
        modifier = modifier.size(34.dp, 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ab_ic_home_pro),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}


/**
 * A selected tile grows to 1.25 times its size over 300 ms and shrinks back over 300 ms when it is
 * deselected.
 */
@Composable
fun FeatureCard(modifier: Modifier, feature: FeatureRepository.Feature, isSelected: Boolean) {
    val scale by animateFloatAsState(
        targetValue = if (isSelected) 1.25f else 1f,
        animationSpec = tween(300)
    )

    // Scaling only changes drawing, not layout size, so a selected tile at 1.25x can draw over
    // neighbouring tiles.
    Box(modifier = modifier
        .scale(scale),
        contentAlignment = Alignment.Center) {
        // A selected tile draws the selection background with ContentScale.Inside, which never
        // scales the image up. An unselected tile uses a 16 dp rounded Card in the theme's card
        // colour instead.
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.ab_feature_select_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Inside
            )
            FeatureLabel(feature)
        } else {
            Card(modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.defaultColors.cardBackground)
            ) {
                FeatureLabel(feature)
            }
        }
    }
}
