package com.iflytek.cip.domain;

public class FastChooseVo implements java.io.Serializable {
}
