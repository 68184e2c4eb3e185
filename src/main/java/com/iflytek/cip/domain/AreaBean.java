package com.iflytek.cip.domain;

public class AreaBean implements java.io.Serializable {
}
