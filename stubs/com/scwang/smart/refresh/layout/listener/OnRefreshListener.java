/*
 * Stand-in for SmartRefreshLayout (io.github.scwang90 refresh-layout-kernel): the served builds
 * are compiled against the old support library (they need Jetifier, which this build has not), so
 * they cannot load here. The pull-to-refresh gesture is AndroidX SwipeRefreshLayout's; only the
 * members the app calls.
 */
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
