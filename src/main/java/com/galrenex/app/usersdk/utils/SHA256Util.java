/*
 * Hashes the string's UTF-8 bytes with SHA-256 and formats the 32 digest bytes through
 * EncryptUtils.toHex as 64 lowercase hex characters.
 */
package com.galrenex.app.usersdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 signatures, as lowercase hex, for the user and device requests.
 */
public class SHA256Util {

    public static String getSHA256StrJava(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return EncryptUtils.toHex(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so the checked exception is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
