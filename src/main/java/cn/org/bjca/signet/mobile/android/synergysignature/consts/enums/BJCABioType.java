/*
 * Declares three constants, FINGER, FACEID and ALL, with no fields or methods.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.consts.enums;

public enum BJCABioType {
    FINGER, FACEID, ALL
}
