package android.support.v4.media;

/** Shared string-building step: a builder holding prefix, the number, then suffix. */
public final class a_2 {
    private a_2() {
    }

    public static StringBuilder a(int value, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }
}
