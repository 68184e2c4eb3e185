package com.iflytek.cip.adapter;

public class SystemMsgAdapter extends android.widget.BaseAdapter {
}
