package com.iflytek.cip.domain;

public class MsgSysContent implements java.io.Serializable {
}
