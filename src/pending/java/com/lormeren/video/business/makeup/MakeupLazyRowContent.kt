/*
 * Fills a lazy list with one MakeupItem per makeup, keyed by mId through MakeUpIdSelector so items
 * keep their identity when the list changes. An item counts as selected only when showSelected is
 * set and its mId equals selectedKey. Both callbacks pass to every item unchanged.
 */
package com.lormeren.video.business.makeup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeupLazyRowContent(
  private val makeUps: List<MakeUpEntity>,
  private val showSelected: Boolean,
  private val listState: LazyListState,
  private val selectedKey: String?,
  private val onKeySelected: (String?) -> Unit,
  private val onEntitySelected: (MakeUpEntity?) -> Unit
): LazyListScope.() -> Unit by ({

  items(
    makeUps,
    key = MakeUpIdSelector) { currentMakeUp ->

    MakeupItem(
      makeUpEntity = currentMakeUp,
      isItemSelected = if (showSelected) selectedKey == currentMakeUp.mId else false,
      listState = listState,
      onItemSelected = onKeySelected,
      lambda = onEntitySelected)}})
