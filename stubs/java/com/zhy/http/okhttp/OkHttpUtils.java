package com.zhy.http.okhttp;

// Stand-in for the com.zhy.http.okhttp SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class OkHttpUtils {
}
