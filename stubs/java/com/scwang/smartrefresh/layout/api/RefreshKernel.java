// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// the kernel handed to a header; no caller reads a member of it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
