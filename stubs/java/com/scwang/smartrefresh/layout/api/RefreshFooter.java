// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// a 1.x footer; setNoMoreData returns whether the footer shows that state itself.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    boolean setNoMoreData(boolean noMoreData);
}
