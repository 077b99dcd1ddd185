package com.brivonia.listener.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.brivonia.listener.R
import com.brivonia.listener.databinding.FragmentLmsgBinding
import com.brivonia.listener.http.httpTeacherService
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.openNotify
import com.melrenia.des.utils.toIntOrZero
import com.melrenia.des.utils.toastException
import mvp.MvpView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * The message tab: the counsellor's conversations, the total of unread messages on the title and
 * the main screen's tab, and a banner while the app's notifications are off.
 */
class LMsgFragment : Fragment() {
    var binding: FragmentLmsgBinding? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lmsg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentLmsgBinding.bind(view).also { this.binding = it }
        val pages = listOf(getString(R.string.main_msg_title) to LMsgListFragment())
        binding.vpMsg.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position].second
        }
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = pages.size

            override fun getTitleView(context: android.content.Context, index: Int): IPagerTitleView =
                CommonPagerTitleView(context).apply {
                    setContentView(TextView(context).apply {
                        text = pages[index].first
                        textSize = 18f
                        setTextColor(0xFF333333.toInt())
                        gravity = android.view.Gravity.CENTER
                    })
                    setOnClickListener { binding.vpMsg.currentItem = index }
                }

            override fun getIndicator(context: android.content.Context): IPagerIndicator? = null
        }
        binding.magicMsg.navigator = navigator
        ViewPagerHelper.bind(binding.magicMsg, binding.vpMsg)
        binding.tvTalkMsgOpen.setOnClickListener { activity?.let { openNotify(it) } }
        binding.imgTalkMsgClose.setOnClickListener { binding.linTalkMsg.visibility = View.GONE }
    }

    override fun onResume() {
        super.onResume()
        val enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        binding?.linTalkMsg?.visibility = if (enabled) View.GONE else View.VISIBLE
        loadUnread()
    }

    /** The total of unread messages, from the server. */
    fun loadUnread() {
        with(PresenterUtils) { httpTeacherService.unreadCount(HashMap()).asyncError<String>(activity as? MvpView) }
            .subscribe({ result ->
                if (result.code != "1") return@subscribe
                val count = result.data.toIntOrZero()
                binding?.tvTitleNumb?.text = if (count > 99) "99+" else count.toString()
                binding?.tvTitleNumb?.visibility = if (count > 0) View.VISIBLE else View.GONE
                (activity as? LMainActivity)?.showUnread(count)
            }, { it.toastException("未读数出错") })
    }

    /** The list is empty: the empty state shows over it. */
    fun showEmpty(empty: Boolean) {
        binding?.vStateMsg?.visibility = if (empty) View.VISIBLE else View.GONE
    }
}
