package com.iflytek.cip.domain;

public class ShareContent implements java.io.Serializable {
}
