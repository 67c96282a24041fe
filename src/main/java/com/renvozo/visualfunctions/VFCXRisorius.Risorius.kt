/*
 * Nests a presence flag coded None -1, No 0, Yes 1.
 */
package com.renvozo.visualfunctions

class VFCXRisorius {
    enum class Risorius(val value: Int) {
        None(-1),
        No(0),
        Yes(1);
    }
}
