package com.iflytek.cip.adapter;

public class SelectAreaDialogAdapter extends android.widget.BaseAdapter {
}
