/*
 * Empty event object posted on the event bus when token refresh reports code 5032.
 */
package com.galrenex.app.quecnetwork.bean;

public class TokenInvalid {
    public TokenInvalid() {

    }
}
