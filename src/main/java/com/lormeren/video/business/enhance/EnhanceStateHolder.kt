/*
 * An abstract subtype of BasicStateHolder that adds no members of its own.
 */
package com.lormeren.video.business.enhance

import com.lormeren.video.basic.BasicStateHolder

abstract class EnhanceStateHolder : BasicStateHolder()
