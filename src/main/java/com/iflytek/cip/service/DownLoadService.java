package com.iflytek.cip.service;

public class DownLoadService extends android.app.Service {
}
