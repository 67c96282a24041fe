/*
 * Renders one cell of the home screen's horizontal feature row inside a lazy list. The entry at
 * the given index is treated as a FeatureRepository.Feature and drawn as a 48 dp rounded icon tile
 * above a centred label, in a column whose width comes from a shared pixel value. Tapping anywhere
 * in the column passes that feature to onItemClick, with no press indication.
 * FeatureIconComposable draws the icon as an icon-font glyph.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.corner.CornerSizes
import theme.themeColors
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.utils.toStringId
import text.AdaptiveText
import iconfont.IconFontText
import androidx.compose.foundation.layout.Box

/**
 * items is read by position, so it must line up with the indices the lazy list passes to Item.
 * itemWidth holds a width in pixels that every cell reads, so changing it recomposes them all at
 * the new width.
 */
private class HomeHorizontalNavigationFeatureItem(
    private val items: List<Any?>,
    private val onItemClick: (FeatureRepository.Feature) -> Unit,
    private val itemWidth: MutableState<Float>
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // This cast is unchecked: an entry that is not a Feature throws ClassCastException, and an
        // index outside items throws IndexOutOfBoundsException.
        val feature = items[index] as FeatureRepository.Feature
        
        // Calculate width in dp
        val density = LocalDensity.current
        // Converts the shared pixel width with the current screen density, e.g. 180 px at density
        // 3.0 gives 60 dp.
        val width = with(density) { itemWidth.value.toDp() }
        
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on both the callback and the feature, so the lambda is rebuilt only when either
        // changes and clickable gets a stable value across recompositions.
        val onClick = remember(onItemClick, feature) {
            { onItemClick(feature) }
        }
        
        Column(
            modifier = Modifier
                .width(width)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(2.dp))
            
            // Icon container
            Surface(
                modifier = Modifier.size(48.dp),
                shape = CornerSizes.roundedCorners(12f),
                color = themeColors.iconBackground
            ) {
                FeatureIconComposable(feature = feature)
            }
            
            Spacer(modifier = Modifier.height(6.dp))
            
            // Text label
            AdaptiveText(
                text = feature.key.toStringId(),
                color = themeColors.labelText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                minFontSize = 12.sp
            )
            
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/** The feature's icon-font glyph (its iconid), centred in the icon tile. */
@Composable
private fun FeatureIconComposable(feature: FeatureRepository.Feature) {
    Box(contentAlignment = Alignment.Center) {
        IconFontText(feature.iconid.toStringId())
    }
}
