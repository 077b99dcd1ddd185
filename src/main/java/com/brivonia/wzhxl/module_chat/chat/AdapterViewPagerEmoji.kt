/*
 * Shows a list of emoji grids in a ViewPager. Each page is inflated on demand and filled with its
 * own AdapterEmoji in a grid whose column count comes from the page bean. setEmojiPageList
 * replaces the whole page list. The one listener given to setAdapterListener receives taps from
 * whichever page's grid was tapped.
 */
package com.brivonia.wzhxl.module_chat.chat

import com.brivonia.wzhxl.module_chat.R.layout as LayoutRes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brivonia.wzhxl.module_chat.databinding.ItemChatPagerEmojiBinding
import com.brivonia.wzhxl.module_chat.emoji.EmojiPagerItemBean

class AdapterViewPagerEmoji : PagerAdapter() {

    private var emojiPages: List<EmojiPagerItemBean> = ArrayList()
    private var itemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    fun setAdapterListener(adapterListener: BaseQuickAdapter.OnItemClickListener) {
        itemClickListener = adapterListener
    }

    fun setEmojiPageList(houseSettingItemBeans: List<EmojiPagerItemBean>) {
        emojiPages = houseSettingItemBeans
        notifyDataSetChanged()
    }

    /**
     * The inflated view itself is the key returned to the ViewPager. That is why isViewFromObject
     * compares by equality and destroyItem casts the key back to View.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val emojiView: View = LayoutInflater.from(container.context)
            .inflate(LayoutRes.item_chat_pager_emoji, container, false)
        // The holder is not kept; it is built only for the wiring its init block does on the page
        // view.
        EmojiPageHolder(emojiView, emojiPages[position])
        container.addView(emojiView)
        return emojiView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)

    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return emojiPages.size
    }

    /**
     * POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged, so
     * all pages are rebuilt from the new list.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    inner class EmojiPageHolder(private val pageView: View, private val pageBean: EmojiPagerItemBean) {
        init {
            pageView?.run {
                val pageBinding = ItemChatPagerEmojiBinding.bind(this)
                val pageAdapter = AdapterEmoji()
                pageBinding.rvEmoji.adapter = pageAdapter
                val gridLayoutManager = GridLayoutManager(
                    context,
                    pageBean.pageColumnCount
                )
                pageBinding.rvEmoji.layoutManager = gridLayoutManager
                val toMutableList: ArrayList<MultiItemEntity> = ArrayList()
                toMutableList.addAll(pageBean.emojiBeans)
                pageAdapter.setNewData(toMutableList)
                pageAdapter.setOnItemClickListener { adapter, view, position -> dispatchItemClick(adapter, view, position) }
            }

        }


        /**
         * itemClickListener is read at click time, so a listener set after pages exist still
         * applies. The adapter passed is that page's AdapterEmoji, and the position is the index
         * within that page, not across all pages.
         */
        private fun dispatchItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            itemClickListener?.onItemClick(adapter, view, position)
        }
    }
}
