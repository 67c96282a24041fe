/*
 * Maps jaw shapes to Int codes, with None at 0 rather than the -1 used by most sibling enums.
 */
package com.renvozo.visualfunctions

enum class VFCJaw(val value: Int) {
    None(0),
    Square(1),
    Sharp(2),
    Round(3);
}
