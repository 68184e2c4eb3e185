package cn.org.bjca.identifycore.enums;

public enum CtidActionType {
    CERT_ACTION
}
