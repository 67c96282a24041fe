package androidx.compose.runtime;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The app's R8 outlines of SnapshotStateKt calls made in composition by the decompiled bodies:
 * b collects a StateFlow as State, g makes a MutableState with the structural policy, l keeps the
 * latest value of a parameter in a remembered State.
 */
public final class O0_2 {
    private O0_2() {
    }

    public static <T> State<T> b(StateFlow<? extends T> flow, Composer composer) {
        return SnapshotStateKt.collectAsState(flow, null, composer, 8, 1);
    }

    public static <T> MutableState<T> g(T value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    public static <T> State<T> l(T value, Composer composer) {
        return SnapshotStateKt.rememberUpdatedState(value, composer, 0);
    }
}
