package com.talvirio.sdk.ads.adapters.mopubmediation;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talvirio.sdk.ads.adapters.mopubmediation";
  @Deprecated
  public static final String APPLICATION_ID = "com.talvirio.sdk.ads.adapters.mopubmediation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 381;
  public static final String VERSION_NAME = "5.18.0.1";
  public static final Boolean LOG_DEBUG = Boolean.FALSE;
}
