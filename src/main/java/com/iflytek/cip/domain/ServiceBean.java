package com.iflytek.cip.domain;

public class ServiceBean implements java.io.Serializable {
}
