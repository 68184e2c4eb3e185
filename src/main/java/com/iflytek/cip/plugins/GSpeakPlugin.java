package com.iflytek.cip.plugins;

public class GSpeakPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
