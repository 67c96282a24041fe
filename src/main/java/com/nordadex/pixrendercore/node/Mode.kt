/*
 * Three modes with integer codes; Fail carries -1.
 */
package com.nordadex.pixrendercore.node

enum class Mode(val value: Int) {
    Fail(-1),
    CPU(0),
    GPU(1)
}
