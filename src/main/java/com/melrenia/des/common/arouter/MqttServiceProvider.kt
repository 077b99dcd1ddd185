package com.melrenia.des.common.arouter

import com.alibaba.android.arouter.facade.template.IProvider
import io.reactivex.Observable

/** The HTTP side of messaging. */
interface MqttServiceProvider : IProvider {
    fun getMqttConfig(map: HashMap<String, String>): Observable<String>
    fun getPbMqttConfig(map: HashMap<String, String>): Observable<String>
    fun checkLogin(map: HashMap<String, Any>): Observable<String>
}
