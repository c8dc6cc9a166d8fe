/*
 * Hashes a whole byte array with MD5 and returns the digest as uppercase hexadecimal, two
 * characters per byte, so a 16-byte digest gives a 32-character string.
 */
package cn.renrira.msearch.plugin.wrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static String toMd5Hex(byte[] buffer) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        digest.update(buffer, 0, buffer.length);
        byte[] num = digest.digest();
        String str = new String();
        int digital;
        for (int i = 0; i < num.length; i++) {
            digital = num[i] & 0xff;
            // Values up to 0xf get a leading zero, so 0x0a becomes "0a" instead of "a".
            if (digital <= 0xf) {
                str += "0";
            }
            str += Integer.toHexString(digital);
        }
        return str.toUpperCase();
    }
}
