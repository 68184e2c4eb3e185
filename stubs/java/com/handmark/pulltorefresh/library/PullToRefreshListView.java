package com.handmark.pulltorefresh.library;

// Stand-in for the com.handmark.pulltorefresh.library SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> {
}
