package com.iflytek.cip;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.iflytek.smartsq";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1022;
  public static final String VERSION_NAME = "1.2.2";
  // Fields from build type: release
  public static final String AreaId = " ";
  public static final String ROUTE_URL = "http://portal.example/mserver";
  public static final boolean ROUTE_ENC = true;
  public static final String HTML_VERSION = "1039";
  public static final int HTML_VERSION_DEL = 39;
  public static final int DATABASE_VERSION = 33;
  public static final boolean CROSS_LOG = true;
  public static final boolean ERROR_LOG = true;
  public static final boolean ERROR_OPEN = true;
  public static final int DEV_MODE = 0;
  public static final String ROOT_FILE = "iFlytek_SQCIP";
}
