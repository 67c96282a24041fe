package hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests (16 bytes), as the request signature keys and path signs use them.
 */
public final class Digester {
    private final MessageDigest md5;

    public Digester() {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] digest(byte[] data) {
        return md5.digest(data);
    }
}
