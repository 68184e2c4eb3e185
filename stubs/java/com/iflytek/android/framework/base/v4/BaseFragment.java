package com.iflytek.android.framework.base.v4;

// Stand-in for the iFlytek Android framework library (not served): only the members that com.iflytek.cip uses.

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
