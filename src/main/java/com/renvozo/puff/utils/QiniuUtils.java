/*
 * Checksum, Base64 and string helpers: CRC32 values over byte arrays, local files and content
 * Uris, URL-safe Base64 without line wrapping, array joining, and removal of non-printable
 * characters. The file and Uri checksums stream the data in 64 KiB reads. The Uri variant opens
 * its descriptor through the ContentResolver of the PuffContext context, so that context must be
 * set first. The methods keep no state and can be called in any order.
 */
package com.renvozo.puff.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.renvozo.puff.PuffContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class QiniuUtils {

    /**
     * CRC32 of the whole array, via the range overload.
     */
    public static long bytes(byte[] data) {
        return bytes(data, 0, data.length);
    }

    /**
     * Streams the file through CRC32. A missing file throws from the FileInputStream constructor,
     * while an exception during reading is printed and the checksum of the bytes read so far is
     * returned.
     */
    public static long crc32File(File file) throws IOException {
        FileInputStream fInput = new FileInputStream(file);
        byte[] arr = new byte[64 * 1024];
        CRC32 crc = new CRC32();
        int len;
        try {
            while ((len = fInput.read(arr)) != -1) {
                crc.update(arr, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            fInput.close();
        }

        return crc.getValue();
    }

    /**
     * Works like crc32File but reads through a content descriptor. Every failure is printed and
     * swallowed, so a null Uri or one that can't be opened returns the CRC32 of no data, which is
     * 0.
     */
    public static long crc32UriFile(Uri uri) {
        CRC32 crc = new CRC32();
        if (null != uri) {
            try {
                ContentResolver contentResolver = PuffContext.getContext().getContentResolver();
                ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                if (null != parcelFileDescriptor) {
                    FileInputStream fInput = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                    byte[] arr = new byte[64 * 1024];
                    int len;
                    try {
                        while ((len = fInput.read(arr)) != -1) {
                            crc.update(arr, 0, len);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The nested finally closes the descriptor even if closing the stream
                        // throws.
                        try {
                            fInput.close();
                        } finally {
                            parcelFileDescriptor.close();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return crc.getValue();
    }

    /**
     * Uses the URL-safe alphabet ('-' and '_' instead of '+' and '/') with no line breaks, the
     * same flags as encodeToString.
     */
    public static byte[] decode(final String input) {
        return Base64.decode(input, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Encodes the UTF-8 bytes of strings; null is returned only if UTF-8 were unsupported.
     */
    public static String encodeToString(String strings) {
        try {
            byte[] bytes = strings.getBytes("utf-8");
            return encodeToString(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Concatenates the items with str between them. A null array gives null and an empty array
     * gives "". Null items add nothing but keep their separators, so ["a", null, "b"] with "-"
     * gives "a--b".
     */
    public static String join(String[] source, String str) {
        if (source == null) {
            return null;
        } else {
            int noOfItems = source.length;
            if (noOfItems == 0) {
                return "";
            } else {
                boolean strLen = str == null || str.equals("");
                int strLen1;
                if (strLen) {
                    strLen1 = 0;
                } else {
                    strLen1 = str.length();
                }

                int totalLen;
                if (noOfItems == 0) {
                    totalLen = 0;
                } else {
                    String firstItem = source[0];
                    // This is only a capacity estimate: separator length plus first item length
                    // (16 if that item is null), times the item count. For example ["ab","c"] with
                    // "," presizes (1+2)*2 = 6.
                    totalLen = (strLen1 + (firstItem == null?16:firstItem.length())) * noOfItems;
                }

                StringBuilder buf = new StringBuilder(totalLen);

                for (int i = 0; i < noOfItems; ++i) {
                    if (i > 0) {
                        buf.append(str);
                    }

                    String item = source[i];
                    if (item != null) {
                        buf.append(item);
                    }
                }

                return buf.toString();
            }
        }
    }

    /**
     * CRC32 of len bytes starting at offset.
     */
    public static long bytes(byte[] data, int offset, int len) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, len);
        return crc.getValue();
    }

    /**
     * Keeps only printable ASCII, codes 32 through 126, so "a\tb\n" becomes "ab".
     */
    public static String strip(String s) {
        StringBuilder sb = new StringBuilder();
        int len = s.length();

        for (int i = 0; i < len; ++i) {
            char ch = s.charAt(i);
            if (ch > 31 && ch < 127) {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
