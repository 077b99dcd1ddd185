/*
 * Declares HTTP endpoints for Retrofit to implement, each a relative path under the configured
 * base URL and each returning an RxJava Observable. Nearly every call yields the raw response body
 * as a String for the caller to decode; only getPlatformConfigurations is typed, as
 * BaseResult<Map<String, String>>. Parameters travel in three ways: @QueryMap puts them in the GET
 * query string, @FieldMap sends them as a form body on @FormUrlEncoded POSTs, and @Body has them
 * serialized by the configured converter.
 */
package com.melrenia.des.common.http

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PostClickBean
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface UserService {
    /**
     * 获取平台配置列表
     */
    @GET("wwyy/fun/platform/configurations")
    fun getPlatformConfigurations(@QueryMap parammap:HashMap<String, String>): Observable<BaseResult<Map<String, String>>>

    /**
     * 获取平台配置
     */
    @GET("wwyy/fun/platform/configuration")
    fun getPlatformConfiguration(@QueryMap parammap:HashMap<String, String>): Observable<String>


    /**
     * 检查咨询师是否已登录
     */
    @GET("wwyy/zixun/checkConsultantLogin")
    fun checkConsultantLogin(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * GET under the zixun prefix, like checkConsultantLogin above. Its HashMap<String, Any> lets
     * callers pass numbers or booleans, each written into the query string through toString(), so
     * true is sent as "true". The body comes back unparsed as a String.
     */
    @GET("wwyy/zixun/consultantAppLogin")
    fun consultantAppLogin(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 活动$服务$接口
     */
    @GET("wwyy/activity/channelInfo")
    fun getActivityChannelInfo(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 获取活动服务器当前时间
     */
    @GET("wwyy/activity/currentTime")
    fun getActivityCurrentTime(@QueryMap parammap: HashMap<String, String>): Observable<String>


    /**
     * 获取预授权信息
     */
    @GET("wwyy/article/getPreAuthInfo")
    fun getPreAuthInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 验证登录码
     */
    @GET("wwyy/article/user/verifyLoginCode")
    fun verifyLoginCode(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 获取用户信息
     */
    @GET("wwyy/activity/user/info")
    fun getActivityUserInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 采集指纹或人脸
     */
    @FormUrlEncoded
    @POST("wwyy/fun/fingerOrFace/collect")
    fun collectFingerOrFace(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 删除指纹或人脸
     */
    @GET("wwyy/fun/fingerOrFace/delete")
    fun deleteFingerOrFace(@QueryMap parammap: HashMap<String, String>): Observable<String>


    /**
     * 通过指纹或人脸登录
     */
    @GET("wwyy/fun/fingerOrFace/login")
    fun loginByFingerOrFace(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * GET under the article user path. Like the other HashMap<String, Any> methods, its values are
     * turned into strings in the query, and an empty map requests the bare path with no query
     * string. The response is the raw body String.
     */
    @GET("wwyy/article/user/bindCode")
    fun bindCode(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * Channel info for the fun prefix. The same channelInfo endpoint exists under activity,
     * article, meditation, talking and qa, all taking HashMap<String, Any> and returning a raw
     * String, so only the path segment differs between them. getFunUserInfo is the matching
     * user-info call under this prefix and takes HashMap<String, String>.
     */
    @GET("wwyy/fun/channelInfo")
    fun getFunChannelInfo(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 获取用户信息
     */
    @GET("wwyy/fun/user/info")
    fun getFunUserInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 文章$服务$接口
     */
    @GET("wwyy/article/channelInfo")
    fun getArticleChannelInfo(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 获取用户信息
     */
    @GET("wwyy/article/user/info")
    fun getArticleUserInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发送验证码
     */
    @POST("wwyy/article/sendRegCode")
    @Headers("Content-Type:application/json; charset=utf-8", "Accept: application/json")
    fun sendRegCode(@Body codeBean: PostClickBean, @QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 邮箱注册-检查邮箱是否被绑定
     */
    @GET("wwyy/article/user/email/checkExist")
    fun checkEmailExist(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 邮箱注册-发送验证码
     */
    @GET("wwyy/article/user/email/sendCode")
    fun sendEmailCode(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 邮箱注册-校验验证码有效性
     */
    @GET("wwyy/article/user/email/checkSendCode")
    fun checkEmailSendCode(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 邮箱注册-根据邮箱验证码和用户信息注册用户
     */
    @GET("wwyy/article/user/email/register")
    fun registerEmail(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 邮箱注册-根据邮箱验证码重置密码
     */
    @GET("wwyy/article/user/email/resetPsw")
    fun resetEmailPassword(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 邮箱注册-登录
     */
    @GET("wwyy/article/user/email/login")
    fun loginByEmail(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * APP绑定微信
     */
    @GET("wwyy/article/appBindWeChat")
    fun bindAppWeChat(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 微信登录APP
     */
    @GET("wwyy/article/weChatLoginApp")
    fun loginByWeChatApp(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * APP解除微信绑定
     */
    @GET("wwyy/article/user/appUnBindWeChat")
    fun unbindAppWeChat(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 获取最近的微信用户
     */
    @GET("wwyy/article/user/getLatestWechatUser")
    fun getLatestWechatUser(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 手机号登录
     */
    @GET("wwyy/article/mobileLogin")
    fun loginByMobile(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 通过验证令牌登录
     */
    @GET("wwyy/article/user/loginByVerifyToken")
    fun loginByVerifyToken(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发送登录码
     */
    @GET("wwyy/article/user/sendLoginCode")
    fun sendLoginCode(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 刷新令牌
     */
    @GET("wwyy/article/user/refreshToken")
    fun refreshToken(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 获取接口授权 token（登录前）
     */
    @GET("wwyy/article/getAuthToken")
    fun getAuthToken(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 冥想$服务$接口
     */
    @GET("wwyy/meditation/channelInfo")
    fun getMeditationChannelInfo(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 获取用户信息
     */
    @GET("wwyy/meditation/user/info")
    fun getMeditationUserInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 登出
     */
    @GET("wwyy/article/user/logout")
    fun logout(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 关闭用户
     */
    @FormUrlEncoded
    @POST("wwyy/article/user/close")
    fun closeUser(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 获取用户消息列表
     */
    @GET("wwyy/article/userMsg/list")
    fun getList(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 用户消息$更新已读
     */
    @FormUrlEncoded
    @POST("wwyy/article/userMsg/updateAll2Read")
    fun updateAll2Read(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 用户消息$更新消息状态
     */
    @FormUrlEncoded
    @POST("wwyy/article/userMsg/updateStatus")
    fun updateStatus(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 删除用户消息
     */
    @FormUrlEncoded
    @POST("wwyy/article/userMsg/delete")
    fun delete(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 删除IM消息
     */
    @FormUrlEncoded
    @POST("wwyy/zixun/mqttIm/message/delete")
    fun deleteIM(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 撤回IM消息
     */
    @GET("wwyy/zixun/mqttIm/message/recall")
    fun recall(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 绑定手机号
     */
    @GET("wwyy/article/user/bindMobile")
    fun bindMobile(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 心理咨询$服务$接口
     */
    @GET("wwyy/talking/channelInfo")
    fun getTalkingChannelInfo(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 获取用户信息
     */
    @GET("wwyy/talking/user/info")
    fun getTalkingUserInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 在线测评
     */
    @GET("wwyy/qa/channelInfo")
    fun getQaChannelInfo(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 心理测评$获取用户信息
     */
    @GET("wwyy/qa/user/info")
    fun getQaUserInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 心理测评$获取用户设置
     */
    @GET("wwyy/qa/user/setting")
    fun getQaSetting(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 心理测评$更新用户设置
     */
    @GET("wwyy/qa/user/updateSetting")
    fun updateQaSetting(@QueryMap parammap: HashMap<String, String>): Observable<String>


    /**
     * 心理测评$获取未读消息数
     */
    @GET("wwyy/qa/userMsg/unreadCount")
    fun unreadCount(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /** 问答$问题分类和标签 */
    @GET("wwyy/qa/question/tags")
    fun questionTags(@QueryMap parammap: Map<String, String>): Observable<String>

    /** 问答$话题 */
    @GET("wwyy/qa/topic/list")
    fun topics(@QueryMap parammap: Map<String, String>): Observable<String>

    /** 问答$问题详情 */
    @GET("wwyy/qa/question/detail")
    fun questionDetail(@QueryMap parammap: Map<String, String>): Observable<String>

    /** 问答$回答详情 */
    @GET("wwyy/qa/answer/detail")
    fun answerDetail(@QueryMap parammap: Map<String, String>): Observable<String>

    /** 问答$发布问题 */
    @FormUrlEncoded
    @POST("wwyy/qa/question/publish")
    fun publishQuestion(@FieldMap parammap: Map<String, String>): Observable<String>

    /** 问答$修改问题 */
    @FormUrlEncoded
    @POST("wwyy/qa/question/edit")
    fun editQuestion(@FieldMap parammap: Map<String, String>): Observable<String>

    /** 问答$发布回答 */
    @FormUrlEncoded
    @POST("wwyy/qa/answer/publish")
    fun publishAnswer(@FieldMap parammap: Map<String, String>): Observable<String>

    /** 问答$修改回答 */
    @FormUrlEncoded
    @POST("wwyy/qa/answer/edit")
    fun editAnswer(@FieldMap parammap: Map<String, String>): Observable<String>

    /**
     * 核查App版本
     */
    @GET("wwyy/article/app/checkAppUpdate")
    fun checkAppUpdate(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 获取视频详情
     */
    @GET("wwyy/article/video/detail")
    fun getVideoDetail(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 直播$服务$接口
     */
    @GET("wwyy/course/live/info")
    fun getLiveInfo(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 推送绑定接口
     */
    @FormUrlEncoded
    @POST("wwyy/article/push/bind")
    fun bindPush(@FieldMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 设置新的昵称
     */
    @FormUrlEncoded
    @POST("wwyy/article/user/updateNickname")
    fun updateNickname(@FieldMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 更改绑定的手机号
     */
    @GET("wwyy/article/user/changeBindMobile")
    fun changeBindMobile(@QueryMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 设置新的头像
     */
    @FormUrlEncoded
    @POST("wwyy/article/user/updateAvatar")
    fun updateAvatar(@FieldMap parammap: HashMap<String, Any>): Observable<String>

    /**
     * 绑定邮箱
     */
    @GET("wwyy/article/user/bindEmail")
    fun bindEmail(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发送课程订阅模板消息
     */
    @GET("wwyy/course/sendSubscribeTemplateMsg")
    fun sendSubscribeTemplateMsg(@QueryMap parammap: HashMap<String, String>): Observable<String>

    /**
     * 发送转化结果到OPPO
     */
    @POST("wwyy/ceping/sendOPPOConvertData")
    fun sendOppoConvertData(@Body parammap: HashMap<String, String>): Observable<String>

    /**
     * 发送360 信息流转化结果
     */
    @GET("wwyy/ceping/send360ConvertData")
    fun send360ConvertData(@QueryMap parammap: HashMap<String, String>): Observable<String>

}
