/*
 * Nests a cheek type enum coded None -1, High 0, Normal 1.
 */
package com.renvozo.visualfunctions

class VFCXCheek {
    enum class Type(val value: Int) {
        None(-1),
        High(0),
        Normal(1)
    }
}
