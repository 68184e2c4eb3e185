package com.tencent.bugly.crashreport;

// Stand-in for the com.tencent.bugly.crashreport SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class CrashReport {
}
