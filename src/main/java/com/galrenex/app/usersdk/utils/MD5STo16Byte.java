/*
 * Hashes the string's UTF-8 bytes with MD5 and passes the 16 digest bytes to EncryptUtils.toHex,
 * which writes two lowercase hex characters per byte.
 */
package com.galrenex.app.usersdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lowercase hex characters.
 */
public class MD5STo16Byte {

    public static String getMD5Str32(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return EncryptUtils.toHex(digest.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so the checked exception is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
