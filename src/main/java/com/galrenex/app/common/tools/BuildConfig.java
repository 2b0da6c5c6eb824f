package com.galrenex.app.common.tools;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galrenex.app.common.tools";
  public static final String BUILD_TYPE = "release";
}
