package com.iflytek.cip.domain;

public class LocalServiceBean implements java.io.Serializable {
}
