package com.ixranix.frames;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixranix.frames.baby1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "frames_baby1";
  public static final int VERSION_CODE = 1907170017;
  public static final String VERSION_NAME = "4.5";
}
