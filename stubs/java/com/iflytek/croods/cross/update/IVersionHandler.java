package com.iflytek.croods.cross.update;

// Stand-in for the iFlytek croods cross SDK (not served): only the members that com.iflytek.cip uses.

public interface IVersionHandler {
    /** Called with the server's version answer (JSON) by the upgrade check. */
    void onVersion(String versionJson);
}
