/*
 * Nests four mustache enums that start with None at 0 and NoMustache at 1, so each value equals
 * its ordinal. In most sibling enums the value is one below the ordinal.
 */
package com.renvozo.visualfunctions

class VFCMustache {
    enum class Length(val value: Int) {
        None(0),
        NoMustache(1),
        Short(2),
        Middle(3),
        Long(4);
    }

    enum class Shape(val value: Int) {
        None(0),
        NoMustache(1),
        /**
         * Shape values rise from HalfGoatee 2 to Whisker 6.
         */
        HalfGoatee(2),
        FullGoatee(3),
        PencilThin(4),
        FullBeard(5),
        Whisker(6);
    }

    enum class Thickness(val value: Int) {
        None(0),
        NoMustache(1),
        Thin(2),
        Thick(3);
    }

    enum class Type(val value: Int) {
        None(0),
        NoMustache(1),
        Stubble(2),
        HaveMustache(3);
    }
}
