package com.iflytek.cip.plugins;

public class MapPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
