package com.iflytek.cip.adapter.slidePagerAdapter;

public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
}
