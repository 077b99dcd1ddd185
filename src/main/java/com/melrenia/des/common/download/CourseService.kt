/*
 * Declares Retrofit endpoints for course and meditation requests, each returning an RxJava
 * Observable of the raw response text; query parameters go in a string map, except feedback, which
 * posts a JSON body.
 */
package com.melrenia.des.common.download

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import java.util.HashMap

/**
 * Responses come back as plain String, so ManageMeditationDownload passes getPeriodPlayUrl through
 * PresenterUtils.asyncError before reading data.
 */
interface CourseService {

    //课程视频列表
    @GET("wwyy/course/dp/video/subList")
    fun getSubList(@QueryMap parammap: HashMap<String, String>): Observable<String>

    //获取视频播放地址
    @GET("wwyy/course/getVideoPlayUrl")
    fun getVideoPlayUrl(@QueryMap parammap: HashMap<String, String>): Observable<String>

    //课程 反馈
    @Headers("Content-Type:application/json; charset=utf-8", "Accept: application/json")
    @POST("wwyy/course/dp/practice/feedback")
    fun postFeedback(@Body parammap: RequestBody): Observable<String>

    //获取练习记录的详情
    @GET("wwyy/course/dp/practice/recordDetail")
    fun getRecordDetail(@QueryMap parammap: HashMap<String, String>): Observable<String>

    //课程 ugc 点赞
    @GET("wwyy/course/ugc/like")
    fun likeUgc(@QueryMap parammap: HashMap<String, String>): Observable<String>

    //冥想获取期音频地址
    @GET("wwyy/meditation/getPeriodPlayUrl")
    fun getPeriodPlayUrl(@QueryMap parammap: HashMap<String, String>): Observable<String>
}
