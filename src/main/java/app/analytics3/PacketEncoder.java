package app.analytics3;

import crypto.CryptoConstants;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import security.FallbackProbe;

import util.HexUtils;

public final class PacketEncoder {

    public final short version;
    public final String salt;
    public final byte[] aesKey;
    public final String ivHex;
    public final String publicKeyPem;

    public PacketEncoder(String ivHex, String publicKeyPem, short version, String salt) {
        byte[] chars = CryptoConstants.KEY_CHARS;
        StringBuilder builder = new StringBuilder();

        byte[] src = CryptoConstants.KEY_CHARS;
        int len = src.length;

        SecureRandom random = new SecureRandom();

        for (int i = 0; i < 32; i++) {

            int idx = random.nextInt(len);

            char c = (char) src[idx];

            builder.append(c);
        }

        String key = builder.toString();

        aesKey = HexUtils.toBytes(key);
        this.ivHex = ivHex;
        this.publicKeyPem = publicKeyPem;
        this.version = version;
        this.salt = salt;
    }

    public final byte[] gzipAndEncrypt(byte[] data) {

        if (data == null) {
            return new byte[0];
        }

        byte[] result = null;
        ByteArrayOutputStream out = null;
        GZIPOutputStream gz = null;

        try {

            out = new ByteArrayOutputStream();

            gz = new GZIPOutputStream(out);

            gz.write(data);
            gz.finish();

            result = out.toByteArray();

        } catch (Exception e) {
            result = new byte[0];

        } finally {
            if (gz != null) {
                try {
                    gz.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }

        if (result == null) {
            return new byte[0];
        }

        try {

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

            SecretKeySpec key = new SecretKeySpec(aesKey, "AES");

            cipher.init(Cipher.ENCRYPT_MODE, key);

            return cipher.doFinal(result);

        } catch (Exception e) {
            return new byte[0];
        }
    }

    public final byte[] buildPacket(long timestamp, byte[] headerRaw, byte[] eventRaw, byte[] bodyRaw) {

        byte[] eventGz = gzipAndEncrypt(eventRaw);

        if (eventGz == null) {
            return null;
        }

        byte[] headerGz = gzipAndEncrypt(headerRaw);

        byte[] bodyGz = gzipAndEncrypt(bodyRaw);

        int headerLen = headerGz != null ? headerGz.length : 0;
        int bodyLen = bodyGz != null ? bodyGz.length : 0;

        byte[] safeHeader = headerGz != null ? headerGz : new byte[0];
        byte[] safeBody = bodyGz != null ? bodyGz : new byte[0];

        byte[] saltBytes = salt.getBytes();

        int bufferSize = 8 + safeHeader.length + eventGz.length + safeBody.length + saltBytes.length;

        ByteBuffer md5Buffer = ByteBuffer.allocate(bufferSize);

        md5Buffer.putLong(timestamp);
        md5Buffer.put(safeHeader);
        md5Buffer.put(eventGz);
        md5Buffer.put(safeBody);
        md5Buffer.put(saltBytes);

        byte[] md5Input = md5Buffer.array();

        byte[] md5Digest = null;

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(md5Input);

            md5Digest = md.digest();

        } catch (NoSuchAlgorithmException ignored) {
        }

        if (md5Digest == null) {
            return null;
        }

        byte[] encryptedKey = null;

        try {

            String pem = publicKeyPem;

            byte[] aesKeyBytes = aesKey;

            encryptedKey = FallbackProbe.encryptWithPublicKey(pem, aesKeyBytes);

        } catch (Exception e) {
            return null;
        }

        // version, delimiter, flags, delimiter, body length, zero byte, iv, timestamp, MD5, encrypted key
        int headerSize = 2 + 1 + 2 + 1 + 2 + 1 + 8 + 8 + 16 + encryptedKey.length;

        byte[] headerBytes = new byte[headerSize];

        ByteBuffer headerBuffer = ByteBuffer.wrap(headerBytes);

        headerBuffer.order(ByteOrder.LITTLE_ENDIAN);

        headerBuffer.putShort(version);

        byte delimiter = (byte) 44;

        headerBuffer.put(delimiter);

        short gzipFlag = 12;

        short keyLen = 288;

        short gzHeaderLen = (short) (gzipFlag | keyLen);

        headerBuffer.putShort(gzHeaderLen);

        headerBuffer.put(delimiter);

        headerBuffer.putShort((short) bodyLen);

        headerBuffer.put((byte) 0);

        byte[] ivBytes = HexUtils.toBytes(ivHex);

        if (ivBytes.length != 8) {
            return null;
        }

        headerBuffer.put(ivBytes);

        headerBuffer.putLong(timestamp);

        headerBuffer.put(md5Digest);

        headerBuffer.put(encryptedKey);

        byte[] finalHeaderBytes = headerBytes;

        if (finalHeaderBytes == null) {
            return null;
        }

        int keySize = 12 + (short) finalHeaderBytes.length;

        int totalSize = keySize + headerLen + eventGz.length + bodyLen;

        byte[] preamble = new byte[12];

        ByteBuffer preBuffer = ByteBuffer.wrap(preamble);

        preBuffer.order(ByteOrder.LITTLE_ENDIAN);

        preBuffer.put((byte) 1);
        preBuffer.put((byte) 1);

        preBuffer.putInt(totalSize);

        preBuffer.putShort((short) keySize);

        preBuffer.putInt(headerLen);

        ByteBuffer finalBuffer = ByteBuffer.wrap(new byte[totalSize]);

        finalBuffer.order(ByteOrder.LITTLE_ENDIAN);

        finalBuffer.put(preamble);
        finalBuffer.put(finalHeaderBytes);
        finalBuffer.put(headerGz);
        finalBuffer.put(eventGz);
        finalBuffer.put(bodyGz);

        return finalBuffer.array();
    }
}
