package com.alarm.daemon.utils;

// Stand-in for the com.alarm.daemon.utils SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class TimeUitl {
}
