package com.iflytek.cip.adapter;

public class AttentionAdapter extends android.widget.BaseAdapter {
}
