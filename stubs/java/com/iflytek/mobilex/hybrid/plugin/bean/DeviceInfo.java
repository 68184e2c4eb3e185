package com.iflytek.mobilex.hybrid.plugin.bean;

// Stand-in for the com.iflytek.mobilex.hybrid.plugin.bean SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class DeviceInfo {
}
