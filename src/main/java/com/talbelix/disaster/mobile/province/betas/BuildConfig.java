package com.talbelix.disaster.mobile.province.betas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talbelix.disaster.mobile.province.betas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "beta";
  public static final int VERSION_CODE = 254;
  public static final String VERSION_NAME = "2.5.4";
}
