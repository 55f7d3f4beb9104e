package com.tortalor.staff;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.tortalor.staff";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "www_salon_example";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.9.1";
  // Fields from product flavor: www_salon_example
  public static final String APP_CHANNEL = "channel_default";
  public static final boolean IM_OPEN = true;
  public static final String STAT_KEY = "YOUR_STAT_APP_KEY";
}
