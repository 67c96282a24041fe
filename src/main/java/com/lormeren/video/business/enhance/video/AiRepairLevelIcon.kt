/*
 * Pairs an icon value with an optional level-name value, both held as plain Ints.
 */
package com.lormeren.video.business.enhance.video

data class AiRepairLevelIcon(val icon: Int, val levelName: Int?)
