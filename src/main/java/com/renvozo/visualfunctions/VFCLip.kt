/*
 * Nests lip peak and thickness enums that code None as -1 and real values from 0 up in declaration
 * order.
 */
package com.renvozo.visualfunctions

class VFCLip {
    enum class Peak(val value: Int) {
        None(-1),
        Have(0),
        No(1),
        Near(2)
    }

    enum class Thickness(val value: Int) {
        None(-1),
        Normal(0),
        Partial(1),
        /**
         * This constant is lowercase, so it is referenced as VFCLip.Thickness.thickness, code 2.
         */
        thickness(2),
        NearThin(3),
        Thin(4);
    }
}
