package com.iflytek.cip.plugins;

public class WaitViewPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
