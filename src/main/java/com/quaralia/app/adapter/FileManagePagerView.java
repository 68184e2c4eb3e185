/*
 * Builds one view-pager page. Its root RelativeLayout holds a FrameLayout and a RecyclerView with
 * a vertical LinearLayoutManager, and NonFullStatusControl receives both views. The adapter is not
 * created in the constructor: getAdapter returns null until initAdapter has been called.
 */
package com.quaralia.app.adapter;

import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.factory.F;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.io.File;
import java.util.List;

public class FileManagePagerView implements ViewPagerAdapter.IPagerView {

    private final RelativeLayout rootView;
    private final RecyclerView rv;
    private final NonFullStatusControl statusControl;
    private final IPageControl control;
    private FileManageAdapter adapter;

    public IPageControl getControl() {
        return control;
    }

    public RecyclerView getRv() {
        return rv;
    }

    public FileManagePagerView(IPageControl control) {
        this.control = control;
        rootView = new RelativeLayout(control.getContext());
        FrameLayout frameLayout = new FrameLayout(control.getContext());
        rv = new RecyclerView(control.getContext());
        rv.setLayoutManager(new LinearLayoutManager(control.getContext()));
        // Created after both views exist; rv is added after frameLayout, so RelativeLayout draws
        // rv on top of it.
        statusControl = new NonFullStatusControl(control, frameLayout, rv);
        rootView.addView(frameLayout);
        rootView.addView(rv);
    }

    public void initAdapter(Handler handler, List<File> fileList, RvItemClick.OnRvItemClickListener listener, RvItemClick.OnRvItemLongClickListener longClickListener) {
        // Built by name through F.adapter with the context, handler and file list, then cast. The
        // cast fails if the factory returns some other type for that name.
        adapter = (FileManageAdapter) F.adapter.newInstance("FileManageAdapter", control.getContext(), handler, fileList);
        adapter.setItemclickListener(listener);
        adapter.setItemLongclickListener(longClickListener);
        // The same listener handles both row taps and the more icon; the adapter tags the icon
        // "more" so the two can be told apart.
        adapter.setMoreListener(listener);
        rv.setAdapter(adapter);
    }

    public FileManageAdapter getAdapter() {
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
