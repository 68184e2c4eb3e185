// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// the 1.x layout type, a 2.x RefreshLayout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
