package com.iflytek.cip.util;

public class TimeUtil {
}
