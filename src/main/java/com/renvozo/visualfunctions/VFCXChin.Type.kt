/*
 * Nests chin types coded None -1, then Pointy, Square and Round at 0 to 2.
 */
package com.renvozo.visualfunctions

class VFCXChin {
    enum class Type(val value: Int) {
        None(-1),
        Pointy(0),
        Square(1),
        Round(2)
    }
}
