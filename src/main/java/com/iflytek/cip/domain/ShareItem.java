package com.iflytek.cip.domain;

public class ShareItem implements java.io.Serializable {
}
