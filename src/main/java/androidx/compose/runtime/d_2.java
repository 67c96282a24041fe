package androidx.compose.runtime;

/**
 * The app's R8 outline of an inlined layout's applier check: throws, as Compose does when a node
 * is emitted without the expected applier.
 */
public final class d_2 {
    private d_2() {
    }

    public static void b() {
        ComposablesKt.invalidApplier();
    }
}
