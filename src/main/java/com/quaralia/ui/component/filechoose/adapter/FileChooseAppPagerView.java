/*
 * Builds one page of the attachment chooser in code: a RelativeLayout holding a status FrameLayout
 * and a vertical RecyclerView. NonFullStatusControl receives both views, and getStatusControl
 * exposes it. The list adapter only exists after initAdapter, and getAdapter returns null before
 * that.
 */
package com.quaralia.ui.component.filechoose.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.List;

/**
 * 附件选择 ；App
 */
public class FileChooseAppPagerView implements ViewPagerAdapter.IPagerView {

    private RelativeLayout rootView;
    private RecyclerView rv;
    private FileChooseAppAdapter adapter;
    private NonFullStatusControl statusControl;
    private IPageControl control;

    public FileChooseAppPagerView(IPageControl control) {
        this.control = control;

        // All views are created from the page control's context; no layout file is inflated.
        rootView = new RelativeLayout(control.getContext());
        FrameLayout statusView = new FrameLayout(control.getContext());
        rv = new RecyclerView(control.getContext());
        rv.setLayoutManager(new LinearLayoutManager(control.getContext()));
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        statusControl = new NonFullStatusControl(control, statusView, rv);

        rootView.addView(statusView);
        // The RecyclerView is added after the status view, so it is drawn above it in the
        // RelativeLayout.
        rootView.addView(rv);
    }

    /**
     * Each call replaces the adapter. Only the check listener is set here; an item-click listener
     * has to be attached through getAdapter().
     */
    public void initAdapter(List<File> dataList, FileChooseAppAdapter.CheckBoxChangeListener listener) {
        this.adapter = new FileChooseAppAdapter(control.getContext(), dataList);
        rv.setAdapter(adapter);
        this.adapter.setCheckBoxChangeListener(listener);
    }

    public FileChooseAppAdapter getAdapter() {
        return adapter;
    }

    public NonFullStatusControl getStatusControl() {
        return statusControl;
    }

    @Override
    public RelativeLayout getRootView() {
        return rootView;
    }
}
