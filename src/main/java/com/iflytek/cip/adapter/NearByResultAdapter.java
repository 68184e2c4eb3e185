package com.iflytek.cip.adapter;

public class NearByResultAdapter extends android.widget.BaseAdapter {
}
