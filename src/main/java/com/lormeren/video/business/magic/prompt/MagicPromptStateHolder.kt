/*
 * Declares a state holder with no members of its own beyond those of BasicStateHolder.
 */
package com.lormeren.video.business.magic.prompt

import com.lormeren.video.basic.BasicStateHolder

class MagicPromptStateHolder : BasicStateHolder()
