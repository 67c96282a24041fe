/*
 * Maps eye-bag presence to Int codes, None at -1, then Have 0 and No 1.
 */
package com.renvozo.visualfunctions

enum class VFCFaceEyeBag(val value: Int) {
    None(-1),
    Have(0),
    No(1);
}
