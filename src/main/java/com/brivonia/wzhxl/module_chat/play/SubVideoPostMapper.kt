/*
 * Keeps the BaseResult half of a parsed play-URL pair, typed as the VideoPlayDetailBean result it
 * was parsed into.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.VideoPlayDetailBean

internal object SubVideoPostMapper : (kotlin.Pair<kotlin.String, BaseResult<kotlin.Any?>>) -> BaseResult<VideoPlayDetailBean> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pair: Pair<String, BaseResult<Any?>>): BaseResult<VideoPlayDetailBean> =
        pair.second as BaseResult<VideoPlayDetailBean>
}
