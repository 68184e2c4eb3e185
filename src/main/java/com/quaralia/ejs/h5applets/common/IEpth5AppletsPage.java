/*
 * Contract for an open applet page, exposing its bean, app id and task so that managers can find
 * and close it.
 */
package com.quaralia.ejs.h5applets.common;

import com.quaralia.ejs.epth5.bean.Epth5Bean;

public interface IEpth5AppletsPage {

    String APPLETS_ENV = "applets_env";

    Epth5Bean getEpth5Bean();

    String getAppId();

    int getTaskId();

    void finishAndRemoveTask();

    void forceFinish();

    boolean isFinishing();

    boolean isIndexPage();
}
