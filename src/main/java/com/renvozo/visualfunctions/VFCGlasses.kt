/*
 * Groups five eyeglass enums that share one layout: None is -1, NoGlass is 0, and the named
 * attributes start at 1. A caller can check for NoGlass in any one attribute without knowing its
 * other values.
 */
package com.renvozo.visualfunctions

class VFCGlasses {
    enum class Frame(val value: Int) {
        None(-1),
        NoGlass(0),
        No(1),
        Full(2),
        Half(3);
    }

    enum class Shape(val value: Int) {
        None(-1),
        NoGlass(0),
        Others(1),
        Square(2),
        Circle(3);
    }

    enum class Size(val value: Int) {
        None(-1),
        NoGlass(0),
        Large(1),
        Small(2);
    }

    enum class Thickness(val value: Int) {
        None(-1),
        NoGlass(0),
        Thin(1),
        Thick(2);
    }

    /**
     * Normal maps to 1 and Sunglasses to 2.
     */
    enum class Type(val value: Int) {
        None(-1),
        NoGlass(0),
        Normal(1),
        Sunglasses(2)
    }
}
