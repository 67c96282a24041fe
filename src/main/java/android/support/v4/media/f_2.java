package android.support.v4.media;

/** Shared string-building step: prefix, value and suffix joined. */
public final class f_2 {
    private f_2() {
    }

    public static String a(String prefix, Object value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
