package com.melrenia.des.utils

import com.melrenia.des.common.model.OrderVideoBean
import db.CaUserStore

/**
 * The order slots whose end the call has dealt with (the end reminder's choice, the automatic
 * leave given up), kept in the app's store by order number, so a reminder is not asked again.
 */
object ManageOrder {
    /** The stored slot of the order, or null. */
    fun findOrders(orderNo: String?): OrderVideoBean? {
        if (orderNo.isNullOrEmpty()) return null
        return CaUserStore.getOrderVideoBox()?.all?.firstOrNull { it.orderNo == orderNo }
    }

    /** Stores the slot, in place of the one of the same order. */
    fun updateOrder(order: OrderVideoBean?) {
        order ?: return
        findOrders(order.orderNo)?.let { if (it !== order) order.id = it.id }
        CaUserStore.getOrderVideoBox()?.put(order)
    }
}
