package com.iflytek.cip.plugins;

public class FileChooserPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
