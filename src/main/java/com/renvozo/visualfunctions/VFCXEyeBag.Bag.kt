/*
 * Nests eye-bag codes None -1, No 0, Yes 1, whereas VFCFaceEyeBag gives No the code 1.
 */
package com.renvozo.visualfunctions

class VFCXEyeBag {
    enum class Bag(val value: Int) {
        None(-1),
        No(0),
        Yes(1);
    }
}
