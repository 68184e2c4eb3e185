/*
 * Signature image mode; SetSignImageTypeTask sends the constant's name as signImgType.
 */
package cn.org.bjca.signet.component.core.enums;

public enum SetSignImgType {
    SET_HANDWRITING, PICTURE_HANDWRITING
}
