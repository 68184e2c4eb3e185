/*
 * Four identity-check modes; AuthModeTable lookups pick each one's auth mode, plugin need and
 * image validation.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidModelEnum {
    MODEL_0X10,
    MODEL_0X12,
    MODEL_0X40,
    MODEL_0X42
}
