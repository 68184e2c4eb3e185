package com.iflytek.cip.domain;

public class NearbyBenefit implements java.io.Serializable {
}
