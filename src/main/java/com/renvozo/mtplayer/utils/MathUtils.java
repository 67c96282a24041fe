/*
 * Euclid's gcd, and conversion of a float to a reduced fraction by scaling to millionths: 0.75
 * gives 750000/1000000, which the gcd 250000 reduces to 3/4.
 */
package com.renvozo.mtplayer.utils;

public class MathUtils {

    public static long gcd(long x, long y) {
        long remainder;

        while (y != 0) {
            remainder = x % y;
            x = y;
            y = remainder;
        }
        return x;
    }

    public static int[] toFraction(float x) {
        long denominator = 1000000L;

        long amcd = gcd((long) (x * denominator), denominator);
        long numerator = (long) (x * denominator) / amcd;
        denominator /= amcd;

        return new int[]{(int) numerator, (int) denominator};
    }
}
