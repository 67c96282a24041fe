package crypto;

import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in 16-byte blocks, fed piecewise: whole blocks are processed at once and their results kept
 * in order in outputBlocks, while a short tail waits in buffer (bufferedLength bytes) for more
 * input. The caller pads the last block.
 */
public final class BlockCipher {
    public final byte[] buffer = new byte[16];
    public int bufferedLength;
    public final boolean encrypt;
    public final LinkedList<byte[]> outputBlocks = new LinkedList<>();
    public int outputLength;
    private final Cipher cipher;
    private final Cipher decryptCipher;

    /**
     * An encrypting cipher; the key is 16, 24 or 32 bytes.
     */
    public BlockCipher(byte[] key) {
        this.encrypt = true;
        try {
            cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            decryptCipher = Cipher.getInstance("AES/ECB/NoPadding");
            decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void encryptBlocks(int offset, int length, byte[] data) {
        process(offset, length, data);
    }

    public void decryptBlocks(int offset, int length, byte[] data) {
        for (int position = offset; position < offset + length; position += 16) {
            byte[] block = decryptCipher.update(data, position, 16);
            if (block != null && block.length > 0) {
                outputBlocks.add(block);
                outputLength += block.length;
            }
        }
    }

    /** length is a multiple of 16; each block's result is appended to outputBlocks. */
    private void process(int offset, int length, byte[] data) {
        for (int position = offset; position < offset + length; position += 16) {
            byte[] block = cipher.update(data, position, 16);
            if (block != null && block.length > 0) {
                outputBlocks.add(block);
                outputLength += block.length;
            }
        }
    }
}
