/*
 * Single touch action, rotate-scale, for the manual slim-circle control.
 */
package com.renvozo.library.mtmediakit.widget.beauty

enum class ManualSlimCircleView_TOUCH_ACTION { ROTATE_SCALE }
