/*
 * Gesture phases begin, move and end, given codes 1, 2 and 3.
 */
package com.renvozo.library.mtmediakit.widget.constants

enum class GestureAction(action: Int) {

    /**
     * 触摸开始
     */
    Begin(1),

    /**
     * 触摸滑动
     */
    MOVE(2),

    /**
     * 触摸结束
     */
    END(3)
}
