package com.galrenex.app.device;

/**
 * The type Test.
 */
public class Test {
}
