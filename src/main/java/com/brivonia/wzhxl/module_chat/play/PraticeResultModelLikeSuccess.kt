/*
 * Receives a BaseResult holding a nullable mutable list of PracticeSubVideoBean and does nothing
 * with it, so a success has no effect.
 */
package com.brivonia.wzhxl.module_chat.play

import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PracticeSubVideoBean

/**
 * 素材列表内部数据的 返回
 */
class PraticeResultModelLikeSuccess : (BaseResult<MutableList<PracticeSubVideoBean>?>) -> Unit {
    override fun invoke(it: BaseResult<MutableList<PracticeSubVideoBean>?>) {

    }
}
