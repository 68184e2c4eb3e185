package com.thin.downloadmanager;

// Stand-in for the com.thin.downloadmanager SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class DownloadRequest {
}
