package android.support.v4.media;

/** Shared string-building step: appends first, then second, and returns the whole text. */
public final class d_2 {
    private d_2() {
    }

    public static String a(String first, String second, StringBuilder builder) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
