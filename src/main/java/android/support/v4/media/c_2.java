package android.support.v4.media;

/** Shared string-building step: appends the value, then suffix, and returns the whole text. */
public final class c_2 {
    private c_2() {
    }

    public static String a(StringBuilder builder, String suffix, Object value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
