package com.iflytek.cip.plugins;

public class BDLocationPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
