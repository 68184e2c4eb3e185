package com.iflytek.logger;

// Stand-in for the com.iflytek.logger SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class UnicLog {
}
