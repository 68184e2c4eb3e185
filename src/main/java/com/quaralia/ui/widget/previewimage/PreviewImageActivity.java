/*
 * Shows each photo from the intent as a page of a ViewPager built in code and added to the
 * binding's container, with images loaded by Glide. It keeps the "n/total" counter in tvContent in
 * step with the selected page. The start page comes from the extra, clamped to the list. Tapping a
 * picture finishes the activity, and finish applies the optional exit animation pair.
 */
package com.quaralia.ui.widget.previewimage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quaralia.platform.widget.databinding.FrmPreviewActivityBinding;
import com.quaralia.platform.widget.databinding.FrmPreviewItemPagerBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面: swipe through the photos (file paths or URLs), pinch to zoom, "n/total" below.
 */
public class PreviewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final FrmPreviewActivityBinding binding = FrmPreviewActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra becomes an empty list, so the pager has no pages and the counter stays
        // empty.
        final List<String> photos = getIntent().getStringArrayListExtra(PreviewImage.EXTRA_PHOTOS) == null
                ? new ArrayList<>() : getIntent().getStringArrayListExtra(PreviewImage.EXTRA_PHOTOS);
        ViewPager pager = new ViewPager(this);
        // Gives the pager made in code a unique id; a view without an id does not save or restore
        // its state.
        pager.setId(View.generateViewId());
        binding.container.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its root view, so an identity comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrmPreviewItemPagerBinding item = FrmPreviewItemPagerBinding.inflate(getLayoutInflater(), container, false);
                // Each string is handed to Glide, which loads both file paths and URLs; the
                // request is tied to this activity.
                Glide.with(PreviewImageActivity.this).load(photos.get(position)).into(item.ivPager);
                item.ivPager.setOnClickListener(v -> finish());
                container.addView(item.getRoot());
                // The returned root view is the key that isViewFromObject and destroyItem get
                // back.
                return item.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is 0-based, hence the +1: the third page of five reads "3/5".
                binding.tvContent.setText((position + 1) + "/" + photos.size());
            }
        });
        // Clamps the start index: with 5 photos, 7 gives 4 and -2 gives 0; with none, min gives -1
        // and max lifts it to 0.
        int current = Math.max(0, Math.min(getIntent().getIntExtra(PreviewImage.EXTRA_CURRENT_ITEM, 0), photos.size() - 1));
        // Set without animation; when the index is already 0, no page change is dispatched, which
        // is why the counter is set directly below.
        pager.setCurrentItem(current, false);
        // An empty list shows "" rather than "1/0".
        binding.tvContent.setText(photos.isEmpty() ? "" : (current + 1) + "/" + photos.size());
    }

    @Override
    public void finish() {
        // The transition override is applied right after finish, so it covers the closing of this
        // activity.
        super.finish();
        int[] anim = getIntent().getIntArrayExtra(PreviewImage.EXTRA_EXIT_ANIM);
        // Only a pair is used, which is what setExitAnim stores.
        if (anim != null && anim.length == 2) {
            overridePendingTransition(anim[0], anim[1]);
        }
    }
}
