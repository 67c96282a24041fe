/*
 * Nests nose-wing width codes: None -1, then Narrow 0 through Wide 3.
 */
package com.renvozo.visualfunctions

class VFCNoseWing {
    enum class Type(val value: Int) {
        None(-1),
        Narrow(0),
        Normal(1),
        WideSide(2),
        Wide(3);
    }
}
