/*
 * Abstract base for zoom state holders, adding nothing to BasicStateHolder.
 */
package com.lormeren.video.business.zoom

import com.lormeren.video.basic.BasicStateHolder

abstract class ZoomStateHolder : BasicStateHolder()
