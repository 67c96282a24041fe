/*
 * Groups eye angle, spacing and type enums that code None as -1. Normal is 2 in Angle and Space
 * but 0 in Type.
 */
package com.renvozo.visualfunctions

class VFCXEye {
    enum class Angle(val value: Int) {
        None(-1),
        SlantUp(0),
        SlantDown(1),
        Normal(2);
    }

    enum class Space(val value: Int) {
        None(-1),
        Wide(0),
        Narrow(1),
        Normal(2);
    }

    enum class Type(val value: Int) {
        None(-1),
        Normal(0),
        NearSmall(1),
        Big(2),
        Close(3),
        Small(4);
    }
}
