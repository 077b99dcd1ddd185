/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x/4.x, with another API, are served): an
 * item that names its view type.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
