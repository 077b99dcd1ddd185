package com.brivonia.listener.http

import java.util.HashMap

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface TeacherService {

    @GET("wwyy/talking/teacher/orders")
    fun queryOrders(@QueryMap map: HashMap<String, String>): Observable<String>

    @GET("wwyy/talking/teacher/checkLogin")
    fun checkLogin(@QueryMap map: HashMap<String, String>): Observable<String>

    @GET("wwyy/article/userMsg/unreadCount")
    fun unreadCount(@QueryMap map: HashMap<String, String>): Observable<String>

}
