package com.iflytek.pushclient;

// Stand-in for the com.iflytek.pushclient SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class PushManager {
}
