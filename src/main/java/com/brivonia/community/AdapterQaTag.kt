package com.brivonia.community

import android.widget.TextView
import com.melrenia.des.base.BaseAdapter

/** Tag pills of question categories or tags; a selected tag shows selected. */
class AdapterQaTag : BaseAdapter(R.layout.item_qa_tag, { _, item, itemView, _, _ ->
    if (item is QuestionTagBeanItem) {
        val tag = itemView.findViewById<TextView>(R.id.tv_qa_tag)
        tag?.text = item.name
        tag?.isSelected = item.isSelect
    }
})
