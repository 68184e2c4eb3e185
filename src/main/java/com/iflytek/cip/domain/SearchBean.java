package com.iflytek.cip.domain;

public class SearchBean implements java.io.Serializable {
}
