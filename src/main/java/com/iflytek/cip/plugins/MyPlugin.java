package com.iflytek.cip.plugins;

public class MyPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
