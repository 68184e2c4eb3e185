/*
 * A card whose body holds a SimpleImageBanner of BannerBean items, with a zoom-in select
 * animation, a zoom-out slide page transform, and titles and indicator shown. Constructors record
 * the indicator gravity, and optionally the loop flag, before initBanner builds the banner,
 * because the banner takes its gravity when it is constructed. setData refills the card's own list
 * and hands it to the banner again. A banner item click is mapped back to the bean at that index
 * and passed to the OnBannerItemClick listener.
 */
package com.quaralia.app.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.app.bean.BannerBean;
import com.quaralia.ui.widget.banner.lib.anim.select.ZoomInEnter;
import com.quaralia.ui.widget.banner.lib.transform.ZoomOutSlideTransformer;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.banner.widget.banner.SimpleImageBanner;
import com.quaralia.ui.widget.card.CardView;

import java.util.ArrayList;
import java.util.List;

public class BannerCardView extends CardView
{
    protected SimpleImageBanner<BannerBean> imageBanner;

    /**
     * The same list instance is passed to the banner on every setSource, so it is cleared and
     * refilled rather than replaced.
     */
    protected final List<BannerBean> bannerBeans = new ArrayList<>();
    protected OnBannerItemClick onBannerItemClick;
    protected int indicatorGravity = Gravity.CENTER;
    protected boolean isLoopEnable = true;

    public BannerCardView(@NonNull Context context) {
        this(context, Gravity.CENTER);
    }

    public BannerCardView(@NonNull Context context, int gravity) {
        this(context, gravity, 1);
    }

    public BannerCardView(@NonNull Context context, int gravity, int padding) {
        super(context, padding);
        // Gravity must be assigned before initBanner, which reads it when creating the banner.
        this.indicatorGravity = gravity;
        initBanner(context);
    }

    public BannerCardView(@NonNull Context context, int gravity, int padding, boolean isLoopEnable) {
        super(context, padding);
        this.indicatorGravity = gravity;
        this.isLoopEnable = isLoopEnable;
        initBanner(context);
    }

    /**
     * Attribute-based constructors keep the default centred indicator and looping enabled.
     */
    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBanner(context);
    }


    public BannerCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner(context);
    }

    public OnBannerItemClick getOnBannerItemClick() {
        return onBannerItemClick;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public SimpleImageBanner<BannerBean> getImageBanner() {
        return imageBanner;
    }


    public List<BannerBean> getBannerBeans() {
        return bannerBeans;
    }

    public void setOnBannerItemClick(OnBannerItemClick onBannerItemClick) {
        this.onBannerItemClick = onBannerItemClick;
    }

    public void setData(List<? extends BannerBean> data) {
        bannerBeans.clear();
        // The old items are dropped first; a null argument makes addAll throw after the list has
        // already been emptied.
        bannerBeans.addAll(data);
        imageBanner.setSource(bannerBeans);
    }

    public void initBanner(Context context) {
        imageBanner = new SimpleImageBanner<>(context, indicatorGravity);
        imageBanner.setSource(bannerBeans).setSelectAnimClass(ZoomInEnter.class).setTransformerClass(ZoomOutSlideTransformer.class);
        imageBanner.setTitleShow(true);
        imageBanner.setIndicatorShow(true);
        imageBanner.setOnItemClickListener(new BaseBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Clicks are ignored when no listener is set or the index is outside the current
                // list.
                if (onBannerItemClick != null && bannerBeans.size() > index)
                    onBannerItemClick.onItemClick(bannerBeans.get(index));
            }
        });
        // The banner fills the whole card body.
        rlCardBody.addView(imageBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void startScroll() {
        imageBanner.startScroll();
    }

    public interface OnBannerItemClick {
        void onItemClick(BannerBean bannerBean);
    }
}
