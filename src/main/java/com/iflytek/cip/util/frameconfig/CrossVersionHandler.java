package com.iflytek.cip.util.frameconfig;

public class CrossVersionHandler implements com.iflytek.croods.cross.update.IVersionHandler {
}
