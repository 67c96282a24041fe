/*
 * Nests face shapes coded None -1, then six base shapes at 0 to 5 and their Near forms at 6 to 10
 * in the same order, with no Near form for Diamond. Long is 0 here but 8 in VFCFaceShape.Type.
 */
package com.renvozo.visualfunctions

class VFCXFace {
    enum class Shape(val value: Int) {
        None(-1),
        Long(0),
        Ellipse(1),
        Square(2),
        Round(3),
        Diamond(4),
        Triangle(5),
        NearLong(6),
        NearEllipse(7),
        NearSquare(8),
        NearRound(9),
        NearTriangle(10);
    }
}
