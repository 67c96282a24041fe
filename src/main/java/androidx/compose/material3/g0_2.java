package androidx.compose.material3;

/**
 * The app's R8 outline named by PushDispatcher: a StringBuilder that already holds the given text.
 */
public final class g0_2 {
    private g0_2() {
    }

    public static StringBuilder b(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        return sb;
    }
}
