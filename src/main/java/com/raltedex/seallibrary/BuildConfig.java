package com.raltedex.seallibrary;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.raltedex.seallibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "www_salon_example";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: www_salon_example
  public static final String DOMAIN_WWW = "salon.example";
}
