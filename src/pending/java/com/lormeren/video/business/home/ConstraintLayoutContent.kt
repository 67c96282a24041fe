/*
 * Composes a three-slot feature selector inside a constraint layout scope. It places up to three
 * FeatureItems, each sized from functionSelectorWidth and constrained by a block built from one
 * scope.b fraction and the selected index. Two FeatureDividers are constrained against the second
 * and third items. Reading scope.b before and after the body lets it call onHelpersChanged only
 * when that value changed. Missing features are skipped, but both dividers are always composed.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.data.repository.FeatureRepository
import com.nordadex.uikit.safeGet

/**
 * ConstraintLayout 内容 lambda (替代 {...} 块)
 */
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val featureList: List<FeatureRepository.Feature>,
    private val selectedIndex: Int,
    private val onFunctionItemClick: (Int) -> Unit,
    private val functionSelectorWidth: MutableState<Q.g_2>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // 重置前记录 helpers 哈希，结束时比较以决定是否通知变化
        val previousHelpersHashCode = scope.b
        // Called in this order before the five scope.g() calls; the results of those calls label
        // the three items and the two dividers.
        scope.i()
        scope.h()
        val featureItem1 = scope.g()
        val featureItem2 = scope.g()
        val featureItem3 = scope.g()
        val featureLine1 = scope.g()
        val featureLine2 = scope.g()

        // Fractions 0.19, 0.5 and 0.81 each feed the constraint block of one feature item, from
        // left to right.
        val guideLeft = scope.b(0.19f)
        val guideCenter = scope.b(0.5f)
        val guideRight = scope.b(0.81f)

        // Feature Item 1
        featureList.safeGet(0)?.let { feature ->
            FeatureItem(
                modifier = g_2.a(
                    SizeKt.v(
                        ConstraintLayoutScope.f(
                            Modifier,
                            featureItem1,
                            remember(guideLeft, selectedIndex) {
                                // Keyed on the fraction result and selectedIndex, so the
                                // constraint block is rebuilt whenever the selection moves. The
                                // width argument is functionSelectorWidth.value.a times 0.2564;
                                // for example, 390 gives about 100.
                                BannerConstraintBlock(guideLeft, selectedIndex)
                            }
                        ),
                        functionSelectorWidth.value.a * 0.2564f
                    ),
                    1.3333334f
                ),
                featureItem = feature,
                isSelected = selectedIndex == 0,
                onFunctionItemClick = remember(onFunctionItemClick) {
                    // Remembered only on onFunctionItemClick, so the tab action survives selection
                    // changes; each slot's isSelected compares selectedIndex with its own position
                    // 0, 1 or 2.
                    TabZeroSelectAction(onFunctionItemClick)
                }
            )
        }

        // Feature Item 2
        featureList.safeGet(1)?.let { feature ->
            FeatureItem(
                modifier = g_2.a(
                    SizeKt.v(
                        ConstraintLayoutScope.f(
                            Modifier,
                            featureItem2,
                            remember(guideCenter, selectedIndex) {
                                IndicatorConstraintBlock(guideCenter, selectedIndex)
                            }
                        ),
                        functionSelectorWidth.value.a * 0.2564f
                    ),
                    1.3333334f
                ),
                featureItem = feature,
                isSelected = selectedIndex == 1,
                onFunctionItemClick = remember(onFunctionItemClick) {
                    TabOneSelectAction(onFunctionItemClick)
                }
            )
        }

        // Feature Item 3
        featureList.safeGet(2)?.let { feature ->
            FeatureItem(
                modifier = g_2.a(
                    SizeKt.v(
                        ConstraintLayoutScope.f(
                            Modifier,
                            featureItem3,
                            remember(guideRight, selectedIndex) {
                                SubtitleConstraintBlock(guideRight, selectedIndex)
                            }
                        ),
                        functionSelectorWidth.value.a * 0.2564f
                    ),
                    1.3333334f
                ),
                featureItem = feature,
                isSelected = selectedIndex == 2,
                onFunctionItemClick = remember(onFunctionItemClick) {
                    TabTwoSelectAction(onFunctionItemClick)
                }
            )
        }

        // Divider 1
        FeatureDivider(
            modifier = ConstraintLayoutScope.f(
                Modifier,
                featureLine1,
                remember(featureItem2, selectedIndex) {
                    // The divider block is built from featureItem2 and reused until that value or
                    // selectedIndex changes; the second divider does the same with featureItem3.
                    HomeConstraintAnchor(featureItem2, selectedIndex)
                }
            )
        )

        // Divider 2
        FeatureDivider(
            modifier = ConstraintLayoutScope.f(
                Modifier,
                featureLine2,
                remember(featureItem3, selectedIndex) {
                    HomeConstraintAlignment(featureItem3, selectedIndex)
                }
            )
        )

        // Runs after every child is composed, so the comparison sees the final scope.b value;
        // equal values mean no call.
        if (scope.b != previousHelpersHashCode) {
            onHelpersChanged()
        }
    }
}
