/*
 * Declares two constants, SET_HANDWRITING and PICTURE_HANDWRITING, with no other members.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.consts.enums;

public enum BJCASetSignImgType {
    SET_HANDWRITING, PICTURE_HANDWRITING
}
