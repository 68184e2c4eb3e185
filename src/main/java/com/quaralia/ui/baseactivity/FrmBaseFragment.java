/*
 * Fragment base whose whole view is built by a PageControl made in onCreateView. That control
 * reads "pageStyle" from the arguments, inflates the frame and returns its root. Layout, lookup,
 * loading and toast calls are handed to that control. Because the fragment is passed as the
 * INbOnClick, nav bar clicks come back to the empty hooks here for subclasses to override.
 */
package com.quaralia.ui.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaralia.ui.baseactivity.control.IErrorControl;
import com.quaralia.ui.baseactivity.control.INbControl;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.baseactivity.control.PageControl;

/**
 * Fragment父类: the same page frame as FrmBaseActivity, its nav bar style given by the argument
 * "pageStyle" (-1: none).
 */
public class FrmBaseFragment extends Fragment implements INbControl.INbOnClick {

    public IPageControl pageControl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // pageControl exists only from here on. setLayout, findViewById, getNbViewHolder and
        // getStatusItem dereference it without a check, so they need onCreateView to have run.
        pageControl = new PageControl(this, this);
        pageControl.initBaseView(inflater, container);
        return pageControl.getRootView();
    }

    public void setLayout(@LayoutRes int layout) {
        pageControl.setLayout(layout);
    }

    public void setLayout(View layout) {
        pageControl.setLayout(layout);
    }

    public <T extends View> T findViewById(int id) {
        // Searches the whole frame, nav bar and status page included, not only the page's own
        // layout.
        return pageControl.findViewById(id);
    }

    public INbControl.ViewHolder getNbViewHolder() {
        // getNbBar is null when pageStyle is neither 1 nor 2, so this then throws.
        return pageControl.getNbBar().getViewHolder();
    }

    public IErrorControl getStatusItem() {
        return pageControl.getStatusPage();
    }

    public void showLoading() {
        // These three check for null, so they may be called before onCreateView, where they do
        // nothing.
        if (pageControl != null) {
            pageControl.showLoading();
        }
    }

    public void hideLoading() {
        if (pageControl != null) {
            pageControl.hideLoading();
        }
    }

    public void toast(String msg) {
        if (pageControl != null) {
            pageControl.toast(msg);
        }
    }

    @Override
    public void onNbLeft(View v) {
    }

    @Override
    public void onNbTitle(View v) {
    }

    @Override
    public void onNbRight(View v, int index) {
    }

    @Override
    public void onNbBack() {
        // getActivity is null once the fragment is detached; back then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNbSearch(String query) {
    }

    @Override
    public void onNbSearchClear() {
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog and cancels the last toast before the fragment is torn
        // down.
        if (pageControl != null) {
            pageControl.onDestroy();
        }
        super.onDestroy();
    }
}
