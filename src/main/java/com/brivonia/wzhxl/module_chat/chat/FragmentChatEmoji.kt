/*
 * Builds the emoji picker: a paged grid of emoji with a delete cell at the end of each page, a
 * dots indicator, and a horizontal strip holding one preselected "表情" tab. initView lays out 3
 * rows of 12 columns on tablets or 7 columns otherwise, and sends grid taps to the registered
 * EmojiSelectListener as either a delete or a selection. The binding is only created in
 * bindStateView. If initView runs first, the null-safe calls skip the views and nothing is shown.
 */
package com.brivonia.wzhxl.module_chat.chat

import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivonia.wzhxl.module_chat.R
import com.brivonia.wzhxl.module_chat.databinding.FragmentChatEmojiBinding
import com.brivonia.wzhxl.module_chat.emoji.EmojiBean
import com.brivonia.wzhxl.module_chat.emoji.EmojiPagerItemBean
import com.brivonia.wzhxl.module_chat.emoji.FaceManager
import com.melrenia.des.base.SampleFragment
import com.melrenia.des.utils.DensityUtil

class FragmentChatEmoji : SampleFragment() {

    override val layout: Int = R.layout.fragment_chat_emoji

    private var binding: FragmentChatEmojiBinding? = null

    /**
     * Stays 0 within this class, so calculatePageCount always reserves one cell per page, matching
     * createEmojiPage.
     */
    private var hasDeleteKey = 0
    /**
     * Backs isLazyLoadEnabled, which reports false while this stays false.
     */
    private var loaded = false

    private var listener: EmojiSelectListener? = null

    override val isLazyLoadEnabled: Boolean
        get() = loaded

    override fun bindStateView(stateview: View?) {
        super.bindStateView(stateview)
        if (stateview != null)
            binding = FragmentChatEmojiBinding.bind(stateview)
    }

    override fun onLazyLoad() {
    }

    override fun initView(view: View) {
        val list = FaceManager.getEmojiList()
        setupViewPager(list, if (DensityUtil.isTabletDevice(view.context)) 12 else 7, 3)

        val emojiAdapter = AdapterEmoji()
        val selectEmojiList = ArrayList<EmojiBean>()
        val emojiBean = EmojiBean()
        emojiBean.isSelect = true
        emojiBean.filter = "表情"
        emojiBean.adapterType = 92
        emojiBean.icon =
            BitmapFactory.decodeResource(resources, R.drawable.ic_chat_smile)
        selectEmojiList.add(emojiBean)

        binding?.recyclerView?.layoutManager =
            LinearLayoutManager(getHostContext(), LinearLayoutManager.HORIZONTAL, false)
        binding?.recyclerView?.let {
            it.adapter = emojiAdapter
        }
        emojiAdapter.setNewData(selectEmojiList)


    }


    private fun setupViewPager(
        emojiBeans: ArrayList<EmojiBean>, maxColums: Int,
        maxRows: Int,
    ) {
        val emojiGroupCount = calculatePageCount(emojiBeans, maxColums, maxRows)

        //构造ViewPager的数据集合
        val viewPagerItemBeanList: MutableList<EmojiPagerItemBean> = ArrayList()
        for (i in 0 until emojiGroupCount) {
            val viewPagerItemBean =
                createEmojiPage(i, emojiBeans, maxColums, maxRows)
            viewPagerItemBeanList.add(viewPagerItemBean)
        }

        //实例化ViewPager的适配器
        val emojiPagerAdapter = AdapterViewPagerEmoji()
        binding?.viewPager?.setAdapter(emojiPagerAdapter)
        emojiPagerAdapter.setEmojiPageList(viewPagerItemBeanList)
        // A tap is treated as delete when the cell's filter equals the label on the appended
        // delete cell. With no listener set, taps are ignored.
        emojiPagerAdapter.setAdapterListener { adapter, view, position ->
            val emojiBean = adapter.data[position] as EmojiBean
            if (listener != null) {
                if (emojiBean.filter == "[删除]") {
                    listener!!.onEmojiDelete()
                } else
                    listener!!.onEmojiSelected(emojiBean)
            }
        }
        // The indicator is attached only when the pager is bound.
        if (binding?.viewPager != null) {
            binding?.dotsIndicator?.setViewPager(binding?.viewPager!!)
        }
    }

    /***
     * 计算页数
     */
    private fun calculatePageCount(
        emojiBeans: ArrayList<EmojiBean>,
        maxColums: Int, maxRows: Int,
    ): Int {
        //计算emoji的页数
        var emojiGroupCount: Int
        // Example with 7×3 and hasDeleteKey 0: each page holds 20 emoji, so 45 emoji give 45 / 20
        // = 2 pages, and the remainder of 5 adds a third.
        emojiGroupCount =
            emojiBeans.size / (maxColums * maxRows - if (hasDeleteKey > 0) 0 else 1)
        if (emojiBeans.size % (maxColums * maxRows - if (hasDeleteKey > 0) 0 else 1) != 0) {
            emojiGroupCount += 1
        }
        return emojiGroupCount
    }

    /***
     * 构建每一页
     */
    private fun createEmojiPage(
        emojiPageIndex: Int, emojiBeans: ArrayList<EmojiBean>, maxColums: Int,
        maxRows: Int,
    ): EmojiPagerItemBean {
        val viewPagerItemBeanTop =
            EmojiPagerItemBean()
        viewPagerItemBeanTop.viewPagerType =
            EmojiPagerItemBean.EMOJI_SMALL
        viewPagerItemBeanTop.desc = "小表情"
        viewPagerItemBeanTop.pageColumnCount = maxColums
        viewPagerItemBeanTop.pageRowCount = maxRows
        viewPagerItemBeanTop.groupIcon = BitmapFactory.decodeResource(
            resources,
            R.mipmap.face_delete
        ) //表情包Icon，删除Icon

        val emojiBeanList =
            ArrayList<EmojiBean>() //每一页的表情list数据
        // 每页留一格给删除按钮
        val pageSize = maxColums * maxRows - 1
        // Page index 2 with pageSize 20 and 45 emoji takes indices 40 until min(60, 45) = 45.
        // Clamping the end keeps subList within the list on the last page.
        val pageEnd = pageSize * (emojiPageIndex + 1)
        emojiBeanList.addAll(
            emojiBeans.subList(emojiPageIndex * pageSize, if (pageEnd > emojiBeans.size) emojiBeans.size else pageEnd)
        )
        val emojiBean = EmojiBean()
        // The delete cell is always added last, so a full page fills the grid exactly: 20 emoji
        // plus delete is 21 = 7 × 3.
        emojiBean.adapterType = 90 //设置表情删除按钮
        emojiBean.filter = "[删除]"
        emojiBean.icon =
            BitmapFactory.decodeResource(resources, R.mipmap.face_delete)
        emojiBeanList.add(emojiBean)
        viewPagerItemBeanTop.emojiBeans = emojiBeanList
        return viewPagerItemBeanTop
    }


    /**
     * The listener is read at tap time, so it can be set before or after initView.
     */
    fun setListener(listener: EmojiSelectListener) {
        this.listener = listener
    }
}
