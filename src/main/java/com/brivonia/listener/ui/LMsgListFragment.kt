package com.brivonia.listener.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivonia.commontalk.model.MsgListBean
import com.brivonia.listener.R
import com.brivonia.listener.databinding.FragmentLmsgItemBinding
import com.brivonia.listener.databinding.ItemMsgProfessBinding
import com.brivonia.listener.http.httpTeacherService
import com.melrenia.des.common.arouter.ARouterUtil
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.toastException
import mvp.MvpView

/**
 * The counsellor's conversations, as the server lists them; pulling down loads them again. A row
 * opens the counsellor's chat of its order.
 */
class LMsgListFragment : Fragment() {
    var binding: FragmentLmsgItemBinding? = null
        private set
    val list = ArrayList<MsgListBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lmsg_item, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentLmsgItemBinding.bind(view).also { this.binding = it }
        binding.rvMsgItem.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMsgItem.adapter = MsgAdapter()
        binding.smartLmsg.setEnableLoadMore(false)
        binding.smartLmsg.setOnRefreshListener(OnRefreshListener { load() })
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    fun load() {
        with(PresenterUtils) {
            httpTeacherService.queryOrders(HashMap()).asyncListError<MsgListBean, List<MsgListBean>>(activity as? MvpView)
        }.doFinally { binding?.smartLmsg?.finishRefresh() }
            .subscribe({ result ->
                if (result.code != "1") return@subscribe
                list.clear()
                result.data?.let { list.addAll(it) }
                binding?.rvMsgItem?.adapter?.notifyDataSetChanged()
                (parentFragment as? LMsgFragment)?.showEmpty(list.isEmpty())
            }, { it.toastException("消息列表出错") })
    }

    private inner class MsgAdapter : RecyclerView.Adapter<MsgAdapter.Holder>() {
        inner class Holder(val binding: ItemMsgProfessBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemMsgProfessBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = list[position]
            holder.binding.setMsgListBean(bean)
            holder.binding.tvTalkUnread.text = bean.unReadNum
            holder.binding.executePendingBindings()
            holder.itemView.setOnClickListener { ARouterUtil.chatOf(bean.orderNo).navigation(it.context) }
        }
    }
}
