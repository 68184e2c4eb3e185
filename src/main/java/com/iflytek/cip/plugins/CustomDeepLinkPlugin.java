package com.iflytek.cip.plugins;

public class CustomDeepLinkPlugin extends com.iflytek.mobilex.hybrid.plugin.AbsPlugin {
}
