package com.quaralia.workarea;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.smartsq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cst";
  public static final int VERSION_CODE = 20230920;
  public static final String VERSION_NAME = "2.1.8";
  public static final String titleName = "androidemp8";
}
