// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// the 1.x type of the 2.x listener of every move and state.
package com.scwang.smartrefresh.layout.listener;

public interface OnMultiPurposeListener extends com.scwang.smart.refresh.layout.listener.OnMultiListener {
}
