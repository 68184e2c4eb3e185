package com.iflytek.mobileXCorebusiness.base.utils;

// Stand-in for the com.iflytek.mobileXCorebusiness.base.utils SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class FileManager {
}
