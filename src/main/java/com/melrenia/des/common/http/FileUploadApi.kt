/*
 * Retrofit interface with two steps. The GET asks the server which file path to upload and returns
 * the raw string. uploadFile posts a multipart body to the URL given at call time, and the result
 * is decoded into BaseResult<List<String>>.
 */
package com.melrenia.des.common.http

import com.melrenia.des.base.BaseResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface FileUploadApi {
    /**
     * 获取需要上传的文件路径
     */
    @GET("wwyy/fun/getNeedUploadFilePath")
    fun getNeedUploadFilePath(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 上传文件
     * @param url               上传文件的请求路径，全路径则不需要BaseUrl
     * @param multipartBody     包含待上传文件的请求体
     */
    @POST
    fun uploadFile(@Url url: String,
                   @Body multipartBody: MultipartBody): Observable<BaseResult<List<String>>>
}
