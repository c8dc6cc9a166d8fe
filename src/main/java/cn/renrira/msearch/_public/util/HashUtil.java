/*
 * Computes MD5 digests of strings, byte arrays or file contents and renders them as 32 lowercase
 * hex characters. Every hash runs through a fresh MessageDigest from newDigest, and its 16-byte
 * result goes through toHex. A null input, a missing MD5 provider or a read failure yields null
 * instead of an exception.
 */
package cn.renrira.msearch._public.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes as 32 lowercase hex characters.
 */
public final class HashUtil {

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Encoding as UTF-8 makes the same text give the same hash whatever the device's
            // default charset; the default charset is used only if UTF-8 is unsupported.
            return hashBytes(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return hashBytes(text.getBytes());
        }
    }

    public static String hashBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        // A new digest per call keeps calls on different threads from sharing MessageDigest state,
        // which is not thread-safe.
        MessageDigest digest = newDigest();
        if (digest == null) {
            return null;
        }
        digest.update(data);
        return toHex(digest.digest());
    }

    /**
     * Hash of the file's content, or null when the file cannot be read.
     */
    public static String hashFile(File file) {
        // Directories and missing paths return null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = newDigest();
        if (digest == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks so it never sits whole in memory; only the first
            // read bytes of each chunk go into the digest.
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff" rather
            // than the sign-extended "ffffffff".
            int v = b & 0xff;
            // Values below 16 get a leading zero so every byte takes two characters: 10 becomes
            // "0a", keeping the output at 32 characters.
            if (v < 16) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
