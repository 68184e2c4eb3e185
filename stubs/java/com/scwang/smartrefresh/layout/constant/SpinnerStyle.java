// Stand-in for SmartRefreshLayout 1.x (not served; 2.0.5 is served as com.scwang.smart.refresh.*):
// how a header or footer moves; the 1.x layout hands on the 2.x style at the same place.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
