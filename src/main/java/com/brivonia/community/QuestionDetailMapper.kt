/*
 * Builds a new PostTagBean from a possibly null question detail and passes it to onSuccess. A null
 * bean still yields a bean, with only saveType set.
 */
package com.brivonia.community

import com.melrenia.des.common.model.PostTagBean

internal class QuestionDetailMapper(
        private val onSuccess: (PostTagBean) -> Unit
) : (QuestionDetailBean?) -> Unit {
    override fun invoke(bean: QuestionDetailBean?) {
        val postTagBean = PostTagBean()
        postTagBean.detail = bean?.detail
        postTagBean.title = bean?.title
        postTagBean.type = bean?.type
        postTagBean.questionId = bean?.id
        postTagBean.saveType = 0
        postTagBean.parentId = bean?.secondaryTags?.firstOrNull()?.parentId
        // Empty pieces are dropped, so "a,,b" gives [a, b]; a null pictures string leaves
        // pictureList null.
        postTagBean.pictureList = bean?.pictures?.split(",")?.filter {
            it.isNotEmpty()
        }
        onSuccess(postTagBean)
    }
}
