package com.iflytek.cip.plugins;

public class AlarmPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
