/*
 * Builds the main screen from the three tabs that tabs() returns. A tab with no URL becomes the
 * native message list, and every other tab becomes an H5 fragment made by the router config.
 * initBeforeMain fills fragments in tab order. It then wires a pager with swiping off and a
 * MagicIndicator bottom bar that share the same indices, so a tab index, a fragment index and a
 * badge key all refer to the same tab. The page changes by a tab tap, by key_main_index in an
 * intent, or by an EVENT_MAIN_PAGE event. The intent and the event are both checked against
 * fragments.indices first.
 */
package com.brivonia.listener.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.brivonia.listener.R
import com.brivonia.listener.util.checkLogin
import com.brivonia.listener.databinding.ActivityMainLBinding
import com.melrenia.des.activity.BaseMainActivity
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.http.ApiH5
import com.melrenia.des.common.model.H5ParamBean
import com.melrenia.des.common.model.HomeTabBean
import com.melrenia.des.utils.MessageEvent
import com.melrenia.des.utils.toIntOrZero
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The counsellor's main screen (route /p/Main), opened by the splash for a logged-in user: the
 * home and mine web pages and the message list in a pager, switched by the bottom tabs.
 */
@Route(path = "/p/Main")
class LMainActivity : BaseMainActivity() {
    private var binding: ActivityMainLBinding? = null
    /**
     * fragments is filled in initBeforeMain in the same order as listTab, and every index lookup
     * in this class relies on that order.
     */
    private val fragments = ArrayList<Fragment>()

    /** The bottom tabs' unread badges, by tab index. */
    private val badges = HashMap<Int, TextView>()

    override val layoutId: Int
        get() = R.layout.activity_main_l

    override fun bindView(view: View) {
        binding = ActivityMainLBinding.bind(view)
    }

    /**
     * Returns null when binding is not set yet or when the pager's current item has no fragment.
     */
    override fun getCurrentFragmentAbstract(): Fragment? =
        binding?.viewPager?.currentItem?.let { fragments.getOrNull(it) }

    /** Before the privacy agreement there is no main screen: the splash asks for it first. */
    override fun initPage() {
        ARouterUtil.byIndexStart(this)
        // finish() is called so that the main screen is not left behind the screen that
        // byIndexStart opens.
        finish()
    }

    override fun initBeforeMain() {
        listTab.clear()
        listTab.addAll(tabs())
        // An empty URL selects the native message list. If there is no router config or it returns
        // null, a blank Fragment keeps the page count equal to the tab count.
        listTab.forEach { tab ->
            fragments += if (tab.url.isNullOrEmpty()) LMsgFragment()
            else ARouterUtil.getRouterConfig()?.buildH5Fragment(H5ParamBean().apply { url = tab.url })
                ?: Fragment()
        }
        val pager = binding?.viewPager ?: return
        // With swiping off, the page changes only through the setCurrentItem calls in this class.
        pager.isScrollable = false
        // A limit equal to the page count (3 here) keeps every page alive, so the web pages are
        // not recreated on each tab switch.
        pager.offscreenPageLimit = fragments.size
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, the kept pages stay started, but only the
        // page on screen is resumed.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = fragments.size
            override fun getItem(position: Int): Fragment = fragments[position]
        }
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the width of the bar.
        navigator.setAdjustMode(true)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = listTab.size

            override fun getTitleView(context: android.content.Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                val tabView = LayoutInflater.from(context).inflate(R.layout.viewgroup_bottom_tab, null)
                // TAB_ICONS is indexed by tab position, so it needs an entry for each tab that
                // tabs() returns.
                tabView.findViewById<ImageView>(R.id.img_tab)?.setImageResource(TAB_ICONS[index])
                val title = tabView.findViewById<TextView>(R.id.tv_tab)
                title?.text = listTab[index].title
                // A badge is recorded as each tab view is created, so showUnread has nothing to
                // update for a tab that is not built yet.
                tabView.findViewById<TextView>(R.id.tv_tab_numb)?.let { badges[index] = it }
                titleView.setContentView(tabView)
                titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        tabView.isSelected = true
                        // The selected tab's icon is fully opaque, and the others are dimmed to
                        // 0.4.
                        tabView.findViewById<View>(R.id.img_tab)?.alpha = 1f
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tabView.isSelected = false
                        tabView.findViewById<View>(R.id.img_tab)?.alpha = 0.4f
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                })
                // Passing false switches pages without the scroll animation.
                titleView.setOnClickListener { pager.setCurrentItem(index, false) }
                return titleView
            }

            // No indicator line is drawn. The selected and deselected states of each tab view show
            // which tab is current.
            override fun getIndicator(context: android.content.Context): IPagerIndicator? = null
        }
        binding?.magicIndicator?.navigator = navigator
        // ViewPagerHelper.bind keeps the indicator's selection in step with the pager's page.
        ViewPagerHelper.bind(binding!!.magicIndicator, pager)
        // The intent is handled after the pager is set up, so a tab index in the launching intent
        // can be applied.
        handleIntent(intent)
        showUpdate(BaseResult<Any>())
        checkLogin()
    }

    /** An intent may name the tab to show ("key_main_index"). */
    override fun handleIntent(intent: Intent) {
        val index = intent.getIntExtra("key_main_index", -1)
        // An absent extra gives -1. That value and any other out-of-range index are ignored, and
        // the current tab stays.
        if (index in fragments.indices) binding?.viewPager?.setCurrentItem(index, false)
    }

    /** Shows the unread count on the message tab's badge. */
    fun showUnread(count: Int) {
        // The message tab is the one with an empty URL, index 1 in tabs(). If no badge has been
        // recorded for it, the call returns without doing anything.
        val badge = badges[listTab.indexOfFirst { it.url.isNullOrEmpty() }] ?: return
        // Example: a count of 5 shows "5", and 120 shows "99+". A count of 0 or less hides the
        // badge.
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        // A web page asks for one of the tabs (its index).
        if (event.what == EVENT_MAIN_PAGE) {
            // toIntOrZero turns the event's message into a tab index. An index outside the range
            // of fragments is ignored.
            val index = event.msg.toIntOrZero()
            if (index in fragments.indices) binding?.viewPager?.setCurrentItem(index, false)
        }
    }

    companion object {
        /** The event a web page posts to show a tab of the main screen. */
        const val EVENT_MAIN_PAGE = 120

        /**
         * The icons are in the same order as tabs(): home, messages, mine.
         */
        private val TAB_ICONS = intArrayOf(R.mipmap.ic_tab_home, R.mipmap.ic_tab_msg, R.mipmap.ic_tab_mine)

        /** The main screen's tabs: the home page, the messages (native), the counsellor's own page. */
        fun tabs(): List<HomeTabBean> {
            // tabs() uses the application context, so it works without an activity, for example
            // when LRouterConfig matches URLs against the tabs.
            val context = com.melrenia.des.activity.BaseApplication.getContext()
            // The home and mine pages share the H5 host and differ only in the route after '#'.
            // The message tab has no URL, and that is how initBeforeMain and showUnread find it.
            return listOf(
                HomeTabBean(context.getString(R.string.main_tab_home), ApiH5.getH5Host() + "talkpro/index.html#/talkpro/index"),
                HomeTabBean(context.getString(R.string.main_tab_msg)),
                HomeTabBean(context.getString(R.string.main_tab_mine), ApiH5.getH5Host() + "talkpro/index.html#/talkpro/mine"),
            )
        }
    }
}
