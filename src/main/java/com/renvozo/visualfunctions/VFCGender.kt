/*
 * Maps gender to Int codes: None is -1, Female 0, Male 1.
 */
package com.renvozo.visualfunctions

enum class VFCGender(val value: Int) {
    None(-1),
    Female(0),
    Male(1);
}
