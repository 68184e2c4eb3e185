/*
 * Shows one full-size, centre-cropped image per banner page and sets the caption for each page.
 * The image comes from the item's imageUrl and the caption from its title. BaseBanner calls
 * onCreateItemView to build a page and onTitleSelect to fill the caption, both with a position
 * into its item list.
 */
package com.quaralia.ui.widget.banner.widget.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaralia.platform.widget.databinding.FrmBannerAdapterSimpleImageBinding;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.banner.widget.bean.ImageBannerItem;

/**
 * Banner of images loaded from each item's imageUrl, captioned with its title.
 */
public class SimpleImageBanner<E extends ImageBannerItem> extends BaseBanner<E, SimpleImageBanner<E>> {

    public SimpleImageBanner(Context context, int indicatorGravity) {
        super(context, indicatorGravity);
    }

    @Override
    public View onCreateItemView(int position) {
        // Inflated with no parent, so the root gets no layout params from a container here. The
        // image view's params are set by hand on the next lines.
        FrmBannerAdapterSimpleImageBinding binding = FrmBannerAdapterSimpleImageBinding.inflate(
                LayoutInflater.from(getContext()));
        binding.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        binding.iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide loads the picture asynchronously, so the view is returned before the image has
        // arrived. The position must be a valid index into list.
        Glide.with(getContext()).load(list.get(position).getImageUrl()).into(binding.iv);
        return binding.getRoot();
    }

    @Override
    public void onTitleSelect(TextView tv, int position) {
        // Reads the same list and position as onCreateItemView, so each caption matches its page.
        tv.setText(list.get(position).getTitle());
    }
}
