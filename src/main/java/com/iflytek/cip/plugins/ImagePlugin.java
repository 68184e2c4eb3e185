package com.iflytek.cip.plugins;

public class ImagePlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
