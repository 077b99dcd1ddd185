/*
 * Declares Retrofit GET endpoints for the meditation period list and the background music list,
 * each taking a string query map and emitting the raw response text.
 */
package com.melrenia.des.common.download

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap
import java.util.HashMap

interface MeditationService {

    //获取期列表
    @GET("wwyy/meditation/periodList")
    fun getPeriodList(@QueryMap parammap: HashMap<String, String>): Observable<String>

    //获取背景列表
    @GET("wwyy/meditation/getAllBgm")
    fun getAllBgm(@QueryMap parammap: HashMap<String, String>): Observable<String>
}
