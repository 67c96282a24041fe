package androidx.compose.animation;

/**
 * Shared toString step: appends value and the closing character, and returns the whole builder
 * content. j_2.a does the same for booleans.
 */
public final class A_2 {
    private A_2() {
    }

    public static String a(StringBuilder builder, long value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String a(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
