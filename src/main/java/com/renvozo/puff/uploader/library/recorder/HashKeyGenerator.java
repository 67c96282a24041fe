/*
 * Builds resource keys from a prefix and a hex MD5 string. The digest comes from one of three
 * sources: the file's path, modification time and length; the URI's path and size; or the full
 * content of a file or URI. gen uses PuffConfig.ENABLE_NEW_MD5 to choose between the metadata hash
 * at full length and the content hash cut to ten characters. genUri always uses the URI metadata
 * hash. Hashing errors inside the helpers are logged and end as a null digest, and
 * bytesToHexString turns every digest into lowercase hex.
 */
package com.renvozo.puff.uploader.library.recorder;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.utils.PuffUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * Key = prefix + "_" + MD5 of the resource
 */
public class HashKeyGenerator implements KeyGenerator {
    /**
     * Fixed for each generator and placed before the underscore in every key built by gen and
     * genUri. oldGen takes its own prefix instead.
     */
    private final String prefix;

    public HashKeyGenerator(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Each byte is masked to 0..255 and written as two lowercase hex digits, with a leading zero
     * when needed, so the bytes {0x0A, -1} give "0aff". A 16-byte MD5 yields 32 characters, and
     * null or empty input yields null.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder md5str = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hv);
        }
        return md5str.toString();
    }

    public static String calculateFileMd5(File localFile) {
        if (!localFile.isFile()) {
            return null;
        }
        String md5str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // Only metadata is hashed, not content, so the key changes when the file is moved,
            // touched or resized. For example, a file at /d/a.jpg modified at 5 ms with length 10
            // hashes the string "/d/a.jpg/5/10".
            String preMd5 = localFile.getAbsolutePath() + "/" + localFile.lastModified() + "/" + localFile.length();
            PLog.debug("gen keyStr[%s]", preMd5);
            // getBytes uses the platform default charset, so non-ASCII paths are hashed in that
            // encoding.
            byte[] bytes = preMd5.getBytes();

            digest.update(bytes, 0, bytes.length);

            byte[] byteArray = digest.digest();
            md5str = bytesToHexString(byteArray);
            PLog.debug("gen digestStr[%s]", md5str);
        } catch (Exception e) {
            PLog.debug(e);
        }
        return md5str;
    }

    public static String calculateUriMd5(PuffBean puffBean) {
        Uri fromUri = puffBean.getUri();
        // Returns null when the resource is invalid or there is no URI. Otherwise the URI path
        // plus the value from PuffUtils.getUriFileSize is hashed, not the content.
        if (!puffBean.getPuffResource().isResourceValid() || fromUri == null) return null;
        String md5str = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            String preMd5 = fromUri.getPath() + "/" + PuffUtils.getUriFileSize(fromUri);
            PLog.debug("gen keyStr[%s]", preMd5);
            byte[] bytes = preMd5.getBytes();
            digest.update(bytes, 0, bytes.length);
            byte[] byteArray = digest.digest();
            md5str = bytesToHexString(byteArray);
            PLog.debug("gen digestStr[%s]", md5str);
        } catch (Exception e) {
            PLog.debug(e);
        }
        return md5str;
    }

    /**
     * 关闭流
     */
    private static void closeInputStream(FileInputStream streamInput) {
        if (streamInput != null) {
            try {
                streamInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String md5sum(File localFile) {
        if (!localFile.isFile()) {
            return null;
        }
        FileInputStream streamFileInput = null;
        String md5Code = null;
        try {
            // The file is read in 1024-byte chunks, so memory use stays fixed for large files.
            // Only the len bytes actually read go into the digest; for a 2548-byte file, the last
            // chunk adds 500.
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            streamFileInput = new FileInputStream(localFile);
            int len;
            while ((len = streamFileInput.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            // The finally block closes the stream again, which covers a read that throws before
            // this line.
            streamFileInput.close();

            byte[] byteArray = digest.digest();
            md5Code = bytesToHexString(byteArray);
        } catch (Exception e) {
            PLog.debug(e);
        } finally {
            // 关闭流
            closeInputStream(streamFileInput);
        }
        return md5Code;
    }

    /**
     * 兼容旧方法
     */
    public static String oldGen(File localFile, String prefix) {
        String md5str = md5sum(localFile);
        if (!TextUtils.isEmpty(md5str)) {
            // Keeps the first 10 of the 32 hex characters. A null digest skips the cut and is
            // joined as the text "null".
            md5str = md5str.substring(0, 10);
        }
        String key = prefix + "_" + md5str;
        PLog.debug("oldGen(), md5： [%s]", md5str);
        return key;
    }

    @Override
    public String gen(String keyStr, File localFile) {
        String md5str;
        // The flag chooses between the metadata hash at 32 characters and the content hash cut to
        // 10, so the two modes produce keys of different lengths for the same file.
        if (PuffConfig.ENABLE_NEW_MD5) {
            md5str = calculateFileMd5(localFile);
            PLog.debug("================= md5 new ================ ： [%s]", md5str);
        } else {
            md5str = md5sum(localFile);
            if (!TextUtils.isEmpty(md5str)) {
                md5str = md5str.substring(0, 10);
            }
            PLog.debug("****************** md5 old ****************** ： [%s]", md5str);

        }
        String key = prefix + "_" + md5str;
        PLog.debug("gen key[%s], file[%s], hashkey[%s]", keyStr, localFile.getAbsolutePath(), key);
        return key;
    }

    @Override
    public String genUri(String keyStr, PuffBean puffBean) {
        // Unlike gen, no flag applies here, and the URI digest is used at full length.
        String md5str = calculateUriMd5(puffBean);
        PLog.debug("================= md5 uri ================ ： [%s]", md5str);
        String key = prefix + "_" + md5str;
        return key;
    }

    public String getPrefix() {
        return prefix;
    }

    public static String md5sum(Uri fromUri) {
        if (fromUri == null) {
            return null;
        }

        FileInputStream streamFileInput = null;
        byte[] buffer = new byte[1024];
        String md5Code = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            ParcelFileDescriptor parcelFileDescriptor = null;
            // Opens the URI read-only through the app's content resolver. AutoCloseInputStream
            // closes the descriptor together with the stream.
            parcelFileDescriptor = PuffContext.getContext()
                    .getContentResolver().openFileDescriptor(fromUri, "r");
            // without a descriptor the digest of no data is returned
            if (parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                streamFileInput = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);

                int len;
                while ((len = streamFileInput.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                streamFileInput.close();
            }

            byte[] byteArray = digest.digest();
            md5Code = bytesToHexString(byteArray);
        } catch (Exception e) {
            PLog.debug(e);
        } finally {
            // 关闭流
            closeInputStream(streamFileInput);
        }
        return md5Code;
    }
}
