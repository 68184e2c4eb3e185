package com.iflytek.cip.domain;

public class HtmlBean implements java.io.Serializable {
}
