/*
 * Orders strings by a minute total parsed from each one. The first character is dropped, the
 * number before "M" counts 60 per unit, and the number after it is added. So "x1M30" ranks as 90
 * and "x2" as 120. Both arguments are parsed the same way, and the totals are compared in
 * ascending order.
 */
package com.brivonia.wzhxl.module_chat.rtc

import com.melrenia.des.utils.toIntOrZero

/**
 * 排序工具
 */
class PresenterApplicationComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val a: Int
        val time1: List<String>
        // Only String elements work here; any other T fails this cast with a ClassCastException.
        val value1 = (o1 as String).drop(1)
        a = if (value1.contains("M")) {
            time1 = value1.split("M")
            if (time1.isNotEmpty()) {
                if (time1.size >= 2)
                    (time1[0].toIntOrZero() * 60) + time1[1].toIntOrZero()
                else
                    (time1[0].toIntOrZero() * 60)
            } else
                (value1.dropLast(1).toIntOrZero() * 60)
        } else
            (value1.toIntOrZero() * 60)
        val b: Int
        val time2: List<String>
        val value2 = (o2 as String).drop(1)
        b = if (value2.contains("M")) {
            time2 = value2.split("M")
            if (time2.isNotEmpty()) {
                if (time2.size >= 2)
                    (time2[0].toIntOrZero() * 60) + time2[1].toIntOrZero()
                else
                    (time2[0].toIntOrZero() * 60)
            } else
                (value2.dropLast(1).toIntOrZero() * 60)
        } else
            (value2.toIntOrZero() * 60)
        // Equal totals tie: "x1M60" and "x2" both come to 120, so compareValues returns zero.
        return compareValues(a, b)
    }
}
