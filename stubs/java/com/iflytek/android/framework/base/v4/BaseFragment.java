package com.iflytek.android.framework.base.v4;

// Stand-in for the iFlytek Android framework library (not served): only the members that com.iflytek.cip uses.

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.iflytek.android.framework.base.BaseActivity;

public class BaseFragment extends Fragment {
    /** Fills the @ViewInject fields from the created view before the subclass goes on. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            BaseActivity.injectViews(this, BaseFragment.class, getView());
        }
    }
}
