/*
 * Two privacy-agreement variants, told apart by whether biometric collection is included.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidPrivacyType {
    AGREEMENT, //常规隐私协议
    AGREEMENT_BIOMETRIC //包含生物识别加入隐私协议
}
