package com.quaralia.ui.component.lockpattern.util.constant;

/**
 * Request codes of the gesture and fingerprint lock screens (also the "requestCode" extra that
 * tells GestureLoginActivity what it is checking for).
 */
public class Constant {
    public static final int RequestCodeCheckGesture = 101;
    public static final int RequestCodeSetGesture = 102;
    public static final int RequestCodeResetGesture = 103;
    public static final int RequestCodeCloseGesture = 104;
    public static final int RequestCodeCheckFinger = 105;
    public static final int RequestCodeSetFinger = 106;
}
