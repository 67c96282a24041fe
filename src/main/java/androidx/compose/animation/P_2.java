/*
 * One hash-combining step, (Boolean.hashCode(value) + hash) * multiplier; hash 0, multiplier 31
 * and true give 1231*31 = 38161.
 */
package androidx.compose.animation;

public final class P_2 {
    public static int a(int hash, int multiplier, boolean value) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }
}
