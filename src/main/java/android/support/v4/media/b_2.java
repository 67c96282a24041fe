package android.support.v4.media;

/** Shared string-building step: prefix followed by the number. */
public final class b_2 {
    private b_2() {
    }

    public static String a(int value, String prefix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }
}
