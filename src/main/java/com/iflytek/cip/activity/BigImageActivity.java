/*
 * Builds the whole screen in code: a title above a ViewPager whose pages are image views filled by
 * Universal Image Loader from the listed addresses. The intent extras drive everything, and the
 * pager opens on the requested page.
 */
package com.iflytek.cip.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.cip.adapter.slidePagerAdapter.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看: the images of the extra "addimagelist" (addresses), one a page, opened at the page
 * "currentpage", under the extra "title".
 */
public class BigImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        List<View> pages = new ArrayList<>();
        // Each address gets its own ImageView, in list order, so page index equals address index.
        // The extra must be present, since iterating a missing list fails with a
        // NullPointerException.
        for (String image : getIntent().getStringArrayListExtra("addimagelist")) {
            ImageView page = new ImageView(this);
            ImageLoader.getInstance().displayImage(image, page);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(this);
        // A view id lets the framework save and restore the pager's state.
        pager.setId(android.R.id.list);
        pager.setAdapter(new ViewPagerAdapter(pages));
        // Defaults to the first page when "currentpage" is absent. It is set after the adapter so
        // the index is checked against the real page count.
        pager.setCurrentItem(getIntent().getIntExtra("currentpage", 0));
        root.addView(title);
        root.addView(pager);
        setContentView(root);
    }
}
