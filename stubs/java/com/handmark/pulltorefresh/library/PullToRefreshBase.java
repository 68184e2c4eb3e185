package com.handmark.pulltorefresh.library;

// Stand-in for the com.handmark.pulltorefresh.library SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class PullToRefreshBase <T extends android.view.View> extends android.widget.LinearLayout {
}
