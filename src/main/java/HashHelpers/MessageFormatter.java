package HashHelpers;

/** Builds the log and event texts that join labels and numbers. */
public final class MessageFormatter {
    private MessageFormatter() {
    }

    /** label1 + first + label2 + second. */
    public static String format(int first, int second, String label1, String label2) {
        return label1 + first + label2 + second;
    }

    /** label1 + value + label2 + tail. */
    public static String format(int value, String label1, String label2, String tail) {
        return label1 + value + label2 + tail;
    }
}
