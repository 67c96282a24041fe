package com.lormeren.video.business.makeup

import com.lormeren.video.data.database.entity.MakeUpEntity

// Key of a makeup item in the LazyRow
object MakeUpIdSelector: (MakeUpEntity) -> Any by ({

  /**
   * Compose needs item keys to be unique, so no two entities may share an mId.
   */
  it.mId})
