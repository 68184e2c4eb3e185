package com.iflytek.cip.adapter.slidePagerAdapter;

public class GridViewAdapter extends android.widget.BaseAdapter {
}
