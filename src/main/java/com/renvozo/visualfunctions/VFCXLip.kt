/*
 * Nests lip peak and type enums coded from -1. Type matches the VFCLip.Thickness codes except that
 * 1 and 2 are NearThick and Thick.
 */
package com.renvozo.visualfunctions

class VFCXLip {
    enum class Peak(val value: Int) {
        None(-1),
        Yes(0),
        No(1),
        Near(2);
    }

    enum class Type(val value: Int) {
        None(-1),
        Normal(0),
        NearThick(1),
        Thick(2),
        NearThin(3),
        Thin(4);
    }
}
