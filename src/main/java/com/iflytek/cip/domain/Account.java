package com.iflytek.cip.domain;

public class Account implements java.io.Serializable {
}
