/*
 * Binds multi-type list items for a RecyclerView in one of two modes. With a layout id, that
 * layout becomes the default and the constructor lambda binds each row; without one, subclasses
 * override onBindItem. Binding happens only in the payload overload of onBindViewHolder, which
 * skips non-data rows.
 */
package com.melrenia.des.base

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melrenia.des.widget.views.LoadMoreAdapter

open class BaseAdapter(
    val viewId: Int? = null,
    private val onBind: ((
        helper: BaseViewHolder,
        item: Any,
        itemView: View,
        position: Int,
        payloads: MutableList<Any>
    ) -> Unit)? = null
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(arrayListOf()) {

    open fun initialize() {
    }

    /**
     * Subclass initialize runs here, after the default layout is set and before the load-more view
     * is installed.
     */
    init {
        viewId?.let { setDefaultViewTypeLayout(it) }
        initialize()

        setLoadMoreView(LoadMoreAdapter())
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
    }

    fun bindItem(
        helper: BaseViewHolder?,
        item: MultiItemEntity?,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (null != helper && null != item) {
            val itemView = helper.itemView ?: return
            // A non-null viewId alone picks the lambda path; if onBind is null, the row is left
            // unbound.
            if (viewId != null) invokeOnBind(helper, item, itemView, position, payloads)
            else onBindItem(helper, item, itemView, position, payloads)
        }
    }

    /**
     * Left empty so this plain overload binds nothing; rows are bound by the payload overload
     * below.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }

    open fun onBindItem(
        helper: BaseViewHolder,
        item: MultiItemEntity,
        itemView: View,
        position: Int,
        payloads: MutableList<Any>
    ) {
    }

    open fun invokeOnBind(
        helper: BaseViewHolder,
        item: MultiItemEntity,
        itemView: View,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBind?.let {
            it(helper, item, itemView, position, payloads)
        }
    }


    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position)

        val viewType = holder.itemViewType

        // Header, loading, footer and empty views carry no data item
        when (viewType) {
            0 -> {
                // Subtracting headers turns an adapter position into a data index: with one
                // header, position 3 reads item 2.
                bindItem(holder, getItem(position - headerLayoutCount), position, payloads)
            }
            BaseQuickAdapter.HEADER_VIEW -> {
            }
            BaseQuickAdapter.LOADING_VIEW -> {
            }
            BaseQuickAdapter.FOOTER_VIEW -> {
            }
            BaseQuickAdapter.EMPTY_VIEW -> {
            }
            else -> {
                // Every other view type is also treated as a data row.
                bindItem(holder, getItem(position - headerLayoutCount), position, payloads)
            }
        }

    }
}
