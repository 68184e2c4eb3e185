package com.iflytek.cip.domain;

public class AppInfo implements java.io.Serializable {
}
