/*
 * Loads a community question and opens an editor prefilled with it, and is registered as a routing
 * provider under "/community/community". getQuestionDetail calls questionDetail, which requests
 * the question by id and maps the response into a PostTagBean. Its callback then overlays the
 * caller's route parameters onto that bean and passes it as JSON to one of two editor screens. If
 * the request fails, no editor opens.
 */
package com.brivonia.community

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrenia.des.common.arouter.ARouterUtil
import com.melrenia.des.common.arouter.CommunityProvider
import com.melrenia.des.common.model.ARouterParamBean
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.toJson

@Route(path = "/community/community")
class CommunityProviderImpl : CommunityProvider {
    override fun init(context: Context?) {

    }

    override fun getQuestionDetail(activity: Activity, questionBean: ARouterParamBean?, type:Int) {
        // questionBean and its questionId must be non-null, because the !! throws before any
        // request is sent.
        questionDetail(questionBean?.questionId!!){
            // These route values replace whatever the fetched bean held for the same fields, even
            // when they are null.
            it.questionId = questionBean?.questionId
            it.textCount = questionBean?.textCount
            it.placeholder = questionBean?.placeholder
            it.action = questionBean?.action
            // Type 0 selects openEditor, and every other value selects openEditorForOtherType,
            // with the same request code.
            if (type == 0){
                ARouterUtil.openEditor(activity,it.toJson(), 130)
            } else {
                ARouterUtil.openEditorForOtherType(activity,it.toJson(), 130)
            }
        }
    }

    fun questionDetail(id: String, onSuccess: (PostTagBean) -> Unit) {
        with(PresenterUtils) {
            CommunityUtil.api().questionDetail(mapOf("id" to id)).asyncError<QuestionDetailBean>()
                .subscribe({ result ->
                    val data = result.data
                    val bean = PostTagBean().apply {
                        detail = data?.detail
                        title = data?.title
                        type = data?.type
                        questionId = data?.id
                        saveType = 0
                        if (!data?.topicIdList.isNullOrEmpty()) {
                            // Only the first topic is kept, and topicId stays at its default when
                            // the list is null or empty.
                            topicId = data?.topicIdList!!.first()
                        }
                        parentId = data?.secondaryTags?.firstOrNull()?.parentId
                        secondaryTagIds = data?.secondaryTags?.map { it.id }
                        // For example, "a.jpg,,b.jpg" gives [a.jpg, b.jpg], because the empty
                        // pieces are dropped.
                        pictureList = data?.pictures?.split(",")?.filter { it.isNotEmpty() }
                    }
                    onSuccess.invoke(bean)
                }, {
                    // errors are already reported by asyncError
                })
        }
    }
}
