/*
 * Turns a list of IPagerView into pager pages, with each entry's root view serving as both the
 * page and its key object. The list is kept by reference and exposed by getListView, so callers
 * who change it must call notifyDataSetChanged for the pager to follow.
 */
package com.quaralia.ui.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages given as views (IPagerView).
 */
public class ViewPagerAdapter extends PagerAdapter {

    public interface IPagerView {
        View getRootView();
    }

    private final List<IPagerView> listView;

    public ViewPagerAdapter(List<IPagerView> listView) {
        this.listView = listView;
    }

    public List<IPagerView> getListView() {
        return listView;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return listView == null ? 0 : listView.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = listView.get(position).getRootView();
        // Adds the view only when it has no parent, since adding a view that is still attached
        // throws; a view still held elsewhere is returned without being added.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
