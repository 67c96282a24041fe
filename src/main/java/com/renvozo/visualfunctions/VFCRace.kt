/*
 * Maps race categories to Int codes: None -1, then the others 0 through 5.
 */
package com.renvozo.visualfunctions

enum class VFCRace(val value: Int) {
    None(-1),
    White(0),
    Yellow(1),
    Black(2),
    IndiaNorth(3),
    IndiaSouth(4),
    SouthestAsia(5);
}
