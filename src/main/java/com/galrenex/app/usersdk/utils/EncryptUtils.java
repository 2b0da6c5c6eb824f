package com.galrenex.app.usersdk.utils;

/**
 * MD5 in its 16-character form: the middle 16 hex characters of the 32-character digest.
 */
public class EncryptUtils {

    public static String MD5By16(String content) {
        return MD5STo16Byte.getMD5Str32(content).substring(8, 24);
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
