package util;

/**
 * Hex text to bytes, two digits a byte.
 */
public final class HexUtils {

    private HexUtils() {
    }

    /**
     * Upper- or lower-case digits; a trailing odd digit is ignored and a non-hex character throws
     * IllegalArgumentException.
     */
    public static byte[] toBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hex);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
