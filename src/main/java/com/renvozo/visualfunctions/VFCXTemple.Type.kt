/*
 * Nests temple types coded None -1, Concave 0, Convec 1.
 */
package com.renvozo.visualfunctions

class VFCXTemple {
    enum class Type(val value: Int) {
        None(-1),
        Concave(0),
        Convec(1);
    }
}
