/*
 * Nests a face-shape enum coded None -1, then 0 to 10, so each value is one below its ordinal, as
 * in most sibling enums here.
 */
package com.renvozo.visualfunctions

class VFCFaceShape {
    enum class Type(val value: Int) {
        None(-1),
        NearTriangle(0),
        Triangle(1),
        NearEllipse(2),
        Ellipse(3),
        NearSquare(4),
        Square(5),
        Round(6),
        NearRound(7),
        Long(8),
        NearLong(9),
        Prism(10);
    }
}
