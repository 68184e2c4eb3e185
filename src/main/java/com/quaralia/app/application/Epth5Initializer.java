package com.quaralia.app.application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.quaralia.ejs.h5applets.common.Epth5AppletAliveTimeManager;

/**
 * Epth5 light applets at the process level: once the JS APIs are registered, the applets' keep-alive
 * accounting watches the process, so applets left in the background past their keepInterval are
 * closed; destroy stops watching.
 */
public class Epth5Initializer {
    private static final Epth5Initializer INSTANCE = new Epth5Initializer();

    public static Epth5Initializer getInstance() {
        return INSTANCE;
    }

    public void initEpth5() {
        // the manager adds its process observer when it is first used
        Epth5AppletAliveTimeManager.INSTANCE.getProcessLifecycleObserver();
    }

    public void destroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(Epth5AppletAliveTimeManager.INSTANCE.getProcessLifecycleObserver());
    }
}
