/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (see BaseQuickAdapter.java): the view shown while
 * more rows load. The adapters here only keep it.
 */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
}
