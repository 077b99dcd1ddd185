/*
 * Stand-in for SmartRefreshLayout (io.github.scwang90 refresh-layout-kernel): the served builds
 * are compiled against the old support library (they need Jetifier, which this build has not), so
 * they cannot load here. The pull-to-refresh gesture is AndroidX SwipeRefreshLayout's; only the
 * members the app calls.
 */
package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
