package com.melrenia.des.common.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.melrenia.des.common.model.ARouterParamBean

/** The community module's services for other modules: editing an existing question. */
interface CommunityProvider : IProvider {
    fun getQuestionDetail(activity: Activity, questionBean: ARouterParamBean?, type: Int)
}
