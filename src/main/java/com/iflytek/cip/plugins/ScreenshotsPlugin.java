package com.iflytek.cip.plugins;

public class ScreenshotsPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
