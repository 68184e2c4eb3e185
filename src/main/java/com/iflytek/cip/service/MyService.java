package com.iflytek.cip.service;

public class MyService extends android.app.Service {
}
