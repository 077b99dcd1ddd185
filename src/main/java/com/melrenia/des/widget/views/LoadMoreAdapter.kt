package com.melrenia.des.widget.views

import com.chad.library.adapter.base.loadmore.LoadMoreView

/** The app's load-more row for lists built on BaseAdapter. */
class LoadMoreAdapter : LoadMoreView()
