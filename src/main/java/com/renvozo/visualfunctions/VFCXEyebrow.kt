/*
 * Groups five eyebrow enums that code None as -1 and number the rest from 0 in declaration order.
 */
package com.renvozo.visualfunctions

class VFCXEyebrow {
    enum class Distribution(val value: Int) {
        None(-1),
        Evenly(0),
        Back(1),
        Front(2),
        NearEvenly(3);
    }

    enum class Space(val value: Int) {
        None(-1),
        Wide(0),
        Narrow(1),
        Normal(2);
    }

    /**
     * Codes follow declaration order rather than lightness: NearLight 0, VeryLight 1, Normal 2,
     * NearDark 3.
     */
    enum class Thickness(val value: Int) {
        None(-1),
        NearLight(0),
        VeryLight(1),
        Normal(2),
        NearDark(3);
    }

    /**
     * Codes run 0 to 13 with Near forms placed beside their base shapes, for example NearEightBrow
     * 6 before EightBrow 7 but Tail 8 before NearTail 9.
     */
    enum class Type(val value: Int) {
        None(-1),
        LineBrow(0),
        NearLineBrowTail(1),
        NearLineBrowHead(2),
        NearLineBrow(3),
        ArrowBrow(4),
        NearArrowBrow(5),
        NearEightBrow(6),
        EightBrow(7),
        Tail(8),
        NearTail(9),
        Bended(10),
        NearBended(11),
        NearBendedHead(12),
        NearBendedTail(13)
    }

    /**
     * Codes rise as the width narrows, from Wide 0 to Narrower 3.
     */
    enum class Width(val value: Int) {
        None(-1),
        Wide(0),
        Normal(1),
        Narrow(2),
        Narrower(3)
    }
}
