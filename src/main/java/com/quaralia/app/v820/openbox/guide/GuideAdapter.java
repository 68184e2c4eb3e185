/*
 * Supplies the guide pictures to a ViewPager through a fixed set of ImageViews, one per picture,
 * all built in the constructor. The same view is added when its page is instantiated and removed
 * when it is destroyed. Each time, the picture is loaded again through the image delegator, with a
 * placeholder as the default.
 */
package com.quaralia.app.v820.openbox.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.quaralia.app.R;
import com.quaralia.workplatform.util.WplDelegatorUtil;

@Deprecated
public class GuideAdapter extends PagerAdapter {

    public final int[] pics;

    Context context;

    public Context getContext() {
        return context;
    }

    public final ImageView[] ivs;

    public GuideAdapter(Context context, int[] pics) {
        this.context = context;
        this.pics = pics;
        // Views are made once, indexed by page position, and reused. A view can only be added
        // again after destroyItem has taken it out of its parent.
        ivs = new ImageView[pics.length];
        for (int i = 0; i < pics.length; ++i) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ivs[i] = imageView;
        }
    }

    @Override
    public int getCount() {
        return pics.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = ivs[position];
        // Returning the view itself as the page key is what lets isViewFromObject compare by
        // identity.
        container.addView(imageView, 0);
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(context, pics[position], R.mipmap.img_init_bg, imageView);


        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(ivs[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
