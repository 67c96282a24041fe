package com.lormeren.video.business.cutout

import com.lormeren.video.basic.BasicStateHolder

/**
 * Cutout state holder.
 */
abstract class CutoutStateHolder : BasicStateHolder()
