package com.iflytek.cip.plugins;

/**
 * A JS plugin that CIPApplication registers by class name. No page of the bundle calls it, so it
 * handles no action (execute answers false, "not handled").
 */
public class CustomDeepLinkPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
