/*
 * Wraps a callback as a function object, forwarding each clicked MakeUpEntity to it unchanged.
 */
package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

class MakeUpEntityClickHandler(
  private val onEntityClick: (MakeUpEntity) -> Unit
): (MakeUpEntity) -> Unit {
  override fun invoke(makeupEntity: MakeUpEntity) {

    onEntityClick(makeupEntity) } }
