/*
 * Pages through a fixed set of images in a ViewPager. One ImageView per url is built up front in
 * the constructor, centre-cropped and sized to fill the page. instantiateItem adds the prebuilt
 * view for its position, starts loading that url, and sets a click handler that reports the page
 * index. destroyItem removes the same view, so each position keeps one ImageView for the adapter's
 * lifetime.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.workplatform.util.WplDelegatorUtil;

public class IntroAdapter extends PagerAdapter {

    private final ImageView[] ivs;
    private final String[] localUrls;
    private PageClick pageClick;

    public String[] getLocalUrls() {
        return localUrls;
    }

    public ImageView[] getIvs() {
        return ivs;
    }

    public PageClick getPageClick() {
        return pageClick;
    }

    public IntroAdapter(Context mContext, String[] localUrls) {
        this.localUrls = localUrls;
        // The arrays have the same length, so index i in ivs always pairs with url i.
        ivs = new ImageView[localUrls.length];
        for (int i = 0; i < localUrls.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ivs[i] = imageView;
        }
    }

    @Override
    public int getCount() {
        return localUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the ImageView itself, so identity is the match
        // test.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = ivs[position];
        // Inserted at child index 0 of the container.
        container.addView(imageView, 0);

        // Loads with the application context, and loads again each time the page is instantiated.
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImage(EpointUtil.getApplication(), localUrls[position], imageView, null, null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageClick is read at tap time, so a listener set after pages exist still
                // receives clicks.
                if (pageClick != null) {
                    pageClick.onPageClickListener(v, position);
                }
            }
        });

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(ivs[position]);
    }

    public void setPageClick(PageClick pageClick) {
        this.pageClick = pageClick;
    }

    public interface PageClick {
        void onPageClickListener(View v, int position);
    }
}
