/*
 * Final D_2 subclass that keeps its pass-through intrinsics and has an empty nested a_2 class.
 */
package androidx.compose.animation;

public final class J_2 extends D_2 {

    public static final class a_2 {
    }
}
