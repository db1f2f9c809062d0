package com.zennetec.hmwssb;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zennetec.hmwssb";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "20";
  public static final int VERSION_CODE = 32;
}
