/*
 * Read-only view of a mini-program loader: content state, update checker, app id, debug flag and
 * bean.
 */
package com.quaralia.ejs.epth5.control;

import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.updater.UpdateChecker;

public interface IEpth5LoaderControl {

    boolean isContentShowing();

    UpdateChecker getUpdateChecker();

    String getAppid();

    boolean isDebug();

    Epth5Bean getEpth5Bean();

}
