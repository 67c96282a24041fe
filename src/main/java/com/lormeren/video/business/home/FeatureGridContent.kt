/*
 * Lays out feature entries as a vertically scrolling grid of three fixed-width columns inside a
 * BoxWithConstraints, sizing each cell from the box's maximum width. The features are split into
 * rows of three. Each cell's click calls onFeatureClick with the feature and its position in the
 * original list.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lormeren.video.data.repository.FeatureRepository

class FeatureGridContent(
    private val features: List<FeatureRepository.Feature>,
    private val onFeatureClick: (Int, FeatureRepository.Feature) -> Unit
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // This value is both the horizontal gap between cells and the gap subtracted when sizing
        // cells, so the two stay in step.
        val contentPadding = 12.dp
        // Three items per row, separated by two gaps
        val itemWidth = (boxScope.maxWidth - contentPadding * (3 - 1)) / 3

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState(0)),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // A last row with one or two features keeps the same cell width, so its cells line up
            // on the left under the full rows. An empty list gives no rows.
            val groupedFeatures = features.chunked(3)
            for (rowIndex in groupedFeatures.indices) {
                val rowFeatures = groupedFeatures[rowIndex]
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(contentPadding),
                    verticalAlignment = Alignment.Top
                ) {
                    rowFeatures.forEachIndexed { columnIndex, feature ->
                        val itemIndex = columnIndex + 3 * rowIndex
                        Box(modifier = Modifier.width(itemWidth)) {
                            FeatureItem(feature, { onFeatureClick(itemIndex, feature) })
                        }
                    }
                }
            }
        }
    }
}
