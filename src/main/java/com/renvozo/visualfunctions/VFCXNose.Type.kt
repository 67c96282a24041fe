/*
 * Nests nose width codes None -1, then Narrow 0 through Wide 3; in VFCNoseWing, code 2 is
 * WideSide.
 */
package com.renvozo.visualfunctions

class VFCXNose {
    enum class Type(val value: Int) {
        None(-1),
        Narrow(0),
        Normal(1),
        NearWide(2),
        Wide(3);
    }
}
