/*
 * Abstract base for remove-watermark state holders, adding nothing beyond BasicStateHolder.
 */
package com.lormeren.video.business.rmwatermark

import com.lormeren.video.basic.BasicStateHolder

abstract class RemoveWatermarkStateHolder : BasicStateHolder()
