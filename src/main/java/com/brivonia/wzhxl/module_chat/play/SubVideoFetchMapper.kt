/*
 * Parses a play-URL answer into the (text, BaseResult) pair the error step reads, with
 * VideoPlayDetailBean data.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.VideoPlayDetailBean
import com.melrenia.des.utils.PresenterUtils

internal object SubVideoFetchMapper : (kotlin.String) -> kotlin.Pair<kotlin.String, BaseResult<kotlin.Any?>> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(body: String): Pair<String, BaseResult<Any?>> =
        PresenterUtils.onMapResult<VideoPlayDetailBean>(body) as Pair<String, BaseResult<Any?>>
}
