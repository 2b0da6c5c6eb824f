package com.galrenex.app.usersdk.utils;

import java.util.UUID;

/**
 * The random value a request sends, from which the password's AES key and IV are derived.
 */
public class UtilId {

    public static String getRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
