// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// the states of the layout, under the same names as the 2.x states, which the 1.x layout maps by name.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh,
    ReleaseToLoad, ReleaseToTwoLevel, TwoLevelReleased, RefreshReleased, LoadReleased, Refreshing,
    Loading, TwoLevel, RefreshFinish, LoadFinish, TwoLevelFinish
}
