package com.iflytek.cip.domain;

public class CIPAccount implements java.io.Serializable {
}
