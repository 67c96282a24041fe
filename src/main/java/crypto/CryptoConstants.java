package crypto;

/**
 * Constants of the APM packet encryption.
 */
public final class CryptoConstants {

    /** The digits a random AES key is drawn from as hex text (32 digits give a 128-bit key). */
    public static final byte[] KEY_CHARS = "0123456789abcdef".getBytes();

    private CryptoConstants() {
    }
}
