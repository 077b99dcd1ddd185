package com.brivonia.listener.http

import java.util.HashMap

import k6.f_2
import k6.u_2

import w3.g_2

interface TeacherService {

    @f_2("wwyy/talking/teacher/orders")
    fun queryOrders(@u_2 map: HashMap<String, String>): g_2<String>

    @f_2("wwyy/talking/teacher/checkLogin")
    fun checkLogin(@u_2 map: HashMap<String, String>): g_2<String>

    @f_2("wwyy/article/userMsg/unreadCount")
    fun unreadCount(@u_2 map: HashMap<String, String>): g_2<String>

}
