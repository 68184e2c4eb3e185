package com.iflytek.cip.util;

public interface OnItemListener {
}
