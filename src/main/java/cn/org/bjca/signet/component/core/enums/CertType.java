/*
 * Certificate selections by algorithm (RSA, SM2), by purpose, and online or offline.
 */
package cn.org.bjca.signet.component.core.enums;

public enum CertType {
    ALL_CERT, RSA_SIGN_CERT, RSA_AUTH_CERT, SM2_SIGN_CERT, SM2_AUTH_CERT, ALL_OFFLINE_CERT, RSA_OFFLINE_SIGN_CERT, SM2_OFFLINE_SIGN_CERT
}
