package com.iflytek.cip.plugins;

public class QuesHelpPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
