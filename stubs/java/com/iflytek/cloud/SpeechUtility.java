package com.iflytek.cloud;

// Stand-in for the com.iflytek.cloud SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class SpeechUtility {
}
