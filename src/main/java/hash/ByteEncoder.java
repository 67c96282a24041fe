package hash;

import utils.CacheKeys;

/**
 * Bytes as lower-case hex text, two digits a byte.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return CacheKeys.toHex(bytes);
    }
}
