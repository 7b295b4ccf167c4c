package com.bralario.stonel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralario.stonel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 563;
  public static final String VERSION_NAME = "1.0.563";
  public static final String ROLLBAR_POST_CLIENT_ITEM_TOKEN = "YOUR_ROLLBAR_CLIENT_TOKEN";
  public static final Boolean FEATURE_EXPORT = false;
  public static final Boolean FEATURE_IMPORT = BuildConfig.FEATURE_EXPORT;
}
