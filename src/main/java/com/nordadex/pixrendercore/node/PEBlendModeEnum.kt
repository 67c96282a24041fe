/*
 * Ten blend modes, each with a fixed integer id from 0 to 9 in declaration order.
 */
package com.nordadex.pixrendercore.node

enum class PEBlendModeEnum(val id: Int) {
    BlendMode_Norzmal(0),

    BlendMode_Multiply(1),

    BlendMode_ColorDeep(2),

    BlendMode_Overlay(3),

    BlendMode_SoftLight(4),

    BlendMode_HardLight(5),

    BlendMode_Different(6),

    BlendMode_Screen(7),

    BlendMode_Divide(8),

    BlendMode_LinearDeepen(9)
}
