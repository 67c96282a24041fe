/*
 * Draws one page of the project pager: the page index picks a tab, and each tab shows a tip banner
 * when its list is empty or a ProjectList of that list otherwise. CURRENT uses items and PORTFOLIO
 * uses portfolioItems; both share the same header, edit, selection, loading and click inputs. Each
 * branch opens nested replaceable groups with fixed keys and closes them in reverse order. Each
 * branch also keeps its banner action or preview callback in the composer across recompositions.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.lormeren.video.business.devil.materialenv.MaterialEnvApplyAction
import com.lormeren.video.business.enhance.video.MultiActionRunnable
import com.lormeren.video.business.enhance.video.ShareAndStateLambda
import java.util.LinkedList

class ProjectPagerContent(
    private val items: List<HomeProjectItemData>,
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val showHeader: Boolean,
    private val isEditable: Boolean,
    private val selectedItems: LinkedList<HomeProjectItemData>,
    private val isLoading: Boolean,
    private val onItemClick: (HomeProjectItemData) -> Unit,
    private val onItemIndexClick: (Int, HomeProjectItemData) -> Unit,
    private val onItemLongClick: (HomeProjectItemData) -> Unit,
    private val onItemToggle: (HomeProjectItemData, Boolean) -> Unit,
    private val portfolioItems: List<HomeProjectItemData>,
    private val itemsState: MutableState<HomeProjectItemData?>
) : Function4<PagerScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: PagerScope, p2: Int, p3: Composer, p4: Int) {
        // An out-of-range p2 throws here; a tab value that neither branch matches draws nothing
        // and opens no group.
        val tab = HomeProjectTabs.projectTabs[p2]
        when (tab) {
            ProjectTabType.CURRENT -> {
                // Each startReplaceableGroup on a path needs a matching endReplaceableGroup on
                // that same path, or the composer's group structure is broken.
                p3.startReplaceableGroup(1961055897)
                if (items.isEmpty()) {
                    p3.startReplaceableGroup(1961087021)
                    p3.startReplaceableGroup(1587284320)
                    // The banner action is rebuilt whenever onVisibilityChanged changes, so the
                    // banner never holds an old callback.
                    val changed = p3.changed(onVisibilityChanged)
                    // rememberedValue returns what was stored at this slot on the last pass, or
                    // Composer.Empty the first time.
                    var emptyAction = p3.rememberedValue()
                    if (changed || emptyAction === Composer.Empty) {
                        emptyAction = MaterialEnvApplyAction(onVisibilityChanged, 1)
                        p3.updateRememberedValue(emptyAction)
                    }
                    p3.endReplaceableGroup()
                    TipBanner(emptyAction as () -> Unit, p3, 0)
                    p3.endReplaceableGroup()
                } else {
                    p3.startReplaceableGroup(1961295465)
                    p3.startReplaceableGroup(1587309180)
                    // Only emptiness is checked, not itemsState, so the first preview callback
                    // built here is kept for as long as this group exists.
                    var itemPreview = p3.rememberedValue()
                    if (itemPreview === Composer.Empty) {
                        itemPreview = HomeEventHandler(itemsState, 0)
                        p3.updateRememberedValue(itemPreview)
                    }
                    p3.endReplaceableGroup()
                    // The list slot gets items here; the PORTFOLIO branch passes portfolioItems
                    // instead and keeps every other argument the same.
                    ProjectList(
                        showHeader,
                        isEditable,
                        selectedItems,
                        isLoading,
                        items,
                        onItemClick,
                        onItemIndexClick,
                        onItemLongClick,
                        onItemToggle,
                        itemPreview as (HomeProjectItemData) -> Unit,
                        p3,
                        805306368
                    )
                    p3.endReplaceableGroup()
                }
                p3.endReplaceableGroup()
            }

            // Mirrors the CURRENT branch, but with its own group keys, the portfolio list and
            // different cached action types.
            ProjectTabType.PORTFOLIO -> {
                p3.startReplaceableGroup(1962135348)
                if (portfolioItems.isEmpty()) {
                    p3.startReplaceableGroup(1962168332)
                    p3.startReplaceableGroup(1587319201)
                    // This tab's empty-state action is cached apart from CURRENT's, under its own
                    // group key, and is rebuilt by the same change check.
                    val changed = p3.changed(onVisibilityChanged)
                    var viewPortfolio = p3.rememberedValue()
                    if (changed || viewPortfolio === Composer.Empty) {
                        viewPortfolio = MultiActionRunnable(onVisibilityChanged, 2)
                        p3.updateRememberedValue(viewPortfolio)
                    }
                    p3.endReplaceableGroup()
                    TipBanner(viewPortfolio as () -> Unit, p3, 0)
                    p3.endReplaceableGroup()
                } else {
                    p3.startReplaceableGroup(1962377799)
                    p3.startReplaceableGroup(1587344156)
                    var itemPreview = p3.rememberedValue()
                    // This callback is built once per slot like CURRENT's preview, so a different
                    // itemsState passed in later is not picked up here.
                    if (itemPreview === Composer.Empty) {
                        itemPreview = ShareAndStateLambda(itemsState, 1)
                        p3.updateRememberedValue(itemPreview)
                    }
                    p3.endReplaceableGroup()
                    ProjectList(
                        showHeader,
                        isEditable,
                        selectedItems,
                        isLoading,
                        portfolioItems,
                        onItemClick,
                        onItemIndexClick,
                        onItemLongClick,
                        onItemToggle,
                        itemPreview as (HomeProjectItemData) -> Unit,
                        p3,
                        805306368
                    )
                    // Closes the inner list group before the tab's outer group, in reverse order
                    // of opening.
                    p3.endReplaceableGroup()
                }
                p3.endReplaceableGroup()
            }
        }
    }
}
