package com.limpoxe.fairy.util;

// Stand-in for the com.limpoxe.fairy.util SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class FileUtil {
}
