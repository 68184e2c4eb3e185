package com.iflytek.mobilex.uniform;

// Stand-in for the com.iflytek.mobilex.uniform SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class ServerAPI {
}
