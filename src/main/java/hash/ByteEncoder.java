package hash;

/**
 * Bytes as lower-case hex text, two digits a byte.
 */
public final class ByteEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            chars[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(chars);
    }
}
