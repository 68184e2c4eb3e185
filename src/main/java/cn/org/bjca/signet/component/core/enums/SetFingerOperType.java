/*
 * Finger setting switch; SetFingerOperTask maps it to "enable" or "disable".
 */
package cn.org.bjca.signet.component.core.enums;

public enum SetFingerOperType {
    ENABLE_FINGER, DISABLE_FINGER
}
