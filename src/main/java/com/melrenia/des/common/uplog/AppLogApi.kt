/*
 * Retrofit endpoints that upload app logs and statistics for several sections. The four POST log
 * methods are form-encoded, so each map entry goes out as a form field, while the GET statistics
 * methods put the map into the query string. Only postQaStatisticsJson takes a prebuilt
 * RequestBody instead of a map. Every method returns an Observable<String>.
 */
package com.melrenia.des.common.uplog

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import io.reactivex.Observable
import java.util.HashMap

interface AppLogApi {

    @FormUrlEncoded
    @POST("wwyy/zixun/appLog")
    fun postZixunLog(@FieldMap parammap : HashMap<String, String>) : Observable<String>

    @FormUrlEncoded
    @POST("wwyy/meditation/appLog")
    fun postMeditationLog(@FieldMap parammap : HashMap<String, String>) : Observable<String>

    @FormUrlEncoded
    @POST("wwyy/fun/appLog")
    fun postFunLog(@FieldMap parammap : HashMap<String, String>) : Observable<String>

    @FormUrlEncoded
    @POST("wwyy/talking/appLog")
    fun postTalkingLog(@FieldMap parammap : HashMap<String, String>) : Observable<String>

    @GET("wwyy/meditation/statistics/log")
    fun getMeditationStatisticsLog(@QueryMap parammap : HashMap<String, String>) : Observable<String>

    // 数据统计
    @GET("wwyy/fun/statistics/log")
    fun getFunStatisticsLog(@QueryMap parammap : HashMap<String, String>) : Observable<String>

    @GET("wwyy/talking/statistics/log")
    fun getTalkingStatisticsLog(@QueryMap parammap : HashMap<String, String>) : Observable<String>

    // QA数据统计
    @GET("wwyy/qa/statistics/log")
    fun getQaStatisticsLog(@QueryMap parammap : HashMap<String, String>) : Observable<String>

    /**
     * Posts to the same path that getQaStatisticsLog reads with GET, but sends a JSON body, so
     * these headers set the content type instead of form encoding.
     */
    @Headers("Content-Type:application/json; charset=utf-8", "Accept: application/json")
    @POST("wwyy/qa/statistics/log")
    fun postQaStatisticsJson(@Body parammap : RequestBody) : Observable<String>

    // 活动数据统计
    @GET("wwyy/activity/statistics/log")
    fun getActivityStatisticsLog(@QueryMap parammap : HashMap<String, String>) : Observable<String>
}
