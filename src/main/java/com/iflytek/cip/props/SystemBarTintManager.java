package com.iflytek.cip.props;

public class SystemBarTintManager {
}
