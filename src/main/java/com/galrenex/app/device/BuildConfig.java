package com.galrenex.app.device;

/**
 * The type Build config.
 */
public final class BuildConfig {
    /**
     * The constant DEBUG.
     */
    public static final boolean DEBUG = false;
    /**
     * The constant LIBRARY_PACKAGE_NAME.
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.galrenex.app.device";
    /**
     * The constant BUILD_TYPE.
     */
    public static final String BUILD_TYPE = "release";
}
