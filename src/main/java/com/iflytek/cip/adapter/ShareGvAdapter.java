package com.iflytek.cip.adapter;

public class ShareGvAdapter extends android.widget.BaseAdapter {
}
