/*
 * Declares two constants, ENABLE and DISABLE, with no fields or methods.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.consts.enums;

public enum BJCABioStateType {
    ENABLE, DISABLE
}
