/*
 * Nests eyelid types coded None -1, Single 0, Double 1, DoubleInside 2.
 */
package com.renvozo.visualfunctions

class VFCXEyelid {
    enum class Type(val value: Int) {
        None(-1),
        Single(0),
        Double(1),
        DoubleInside(2);
    }
}
