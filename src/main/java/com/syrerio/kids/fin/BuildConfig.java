package com.syrerio.kids.fin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syrerio.mobile.kids.fin.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "phoneSyrerio";
  public static final int VERSION_CODE = 201;
  public static final String VERSION_NAME = "6.001";
  public static final int ENVIRONMENT_MODE_RELEASE = 2;
  public static final String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
  public static final String SVN_REVISION_CODE = "74903";
}
