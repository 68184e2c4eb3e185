package com.iflytek.cip.domain;

public class VersionVo implements java.io.Serializable {
}
