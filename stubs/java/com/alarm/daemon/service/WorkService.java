package com.alarm.daemon.service;

// Stand-in for the com.alarm.daemon.service SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class WorkService extends android.app.Service {
}
