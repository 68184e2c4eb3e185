package com.iflytek.cip.domain;

public class JsRequest implements java.io.Serializable {
}
