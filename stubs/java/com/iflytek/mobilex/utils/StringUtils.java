package com.iflytek.mobilex.utils;

// Stand-in for the iFlytek mobilex SDK (not served): the same helpers as the framework library's.
public class StringUtils extends com.iflytek.android.framework.util.StringUtils {
}
