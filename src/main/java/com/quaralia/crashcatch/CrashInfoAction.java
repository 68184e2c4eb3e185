/*
 * Answers plugin calls by action name. javaCrash and nativeCrash reply with the matching crash
 * file list from CrashFileUtil, and deleteCrash clears both folders before replying with a plain
 * success.
 */
package com.quaralia.crashcatch;

import com.quaralia.ccplugin.CCPlugin;
import com.quaralia.ccplugin.CCResult;
import com.quaralia.ccplugin.IDynamicComponent;

public class CrashInfoAction implements IDynamicComponent {
    
    @Override
    public boolean onCall (CCPlugin rawCCPlugin) {
        String actionName = rawCCPlugin.getActionName();
        // Names are matched ignoring case, and any other name sends no result for the call id.
        if ("javaCrash".equalsIgnoreCase(actionName)) {
            CCPlugin.sendCCResult(rawCCPlugin.getCallId(),
                    CCResult.successWithNoKey(CrashFileUtil.getInstance().getJavaCrashFiles()));
        } else if ("nativeCrash".equalsIgnoreCase(actionName)) {
            CCPlugin.sendCCResult(rawCCPlugin.getCallId(),
                    CCResult.successWithNoKey(CrashFileUtil.getInstance().getNativeCrashFiles()));
        } else if ("deleteCrash".equalsIgnoreCase(actionName)) {
            CrashFileUtil.getInstance().deleteCrashFiles();
            CCPlugin.sendCCResult(rawCCPlugin.getCallId(), CCResult.success());
        }
        
        // Returns false on every path, even after a result was sent.
        return false;
    }
    
    @Override
    public String getName () {
        return "CrashInfoAction";
    }
}
