/*
 * The community screens' requests: tags, topics, a question's and an answer's detail, publishing
 * or editing a question, and submitting or editing an answer. Each chain is put together from the
 * one-step handlers of this package (loading start, error pair, throwable, dismiss, mapper, result
 * handler, end consumers) in the order PresenterUtils.executeUtilString runs them, and is kept
 * with the screen until it goes.
 */
package com.brivonia.community

import com.melrenia.des.base.BasePresenter
import com.melrenia.des.base.BaseResult
import com.melrenia.des.common.model.PostTagBean
import com.melrenia.des.utils.PresenterUtils
import com.melrenia.des.utils.getEmpty
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuestPresenter(view: QuestionView?) : BasePresenter<QuestionView>(view) {
    private val isShowState = false
    private val isOnlyLoading = false
    private val isHasNet = false
    private val isToast = true

    fun getView(): QuestionView? = mvpView

    /** The raw body parsed into its envelope on the IO thread, handed on on the main thread. */
    private inline fun <reified T> Observable<String>.toPair(): Observable<Pair<String, BaseResult<Any>>> =
        subscribeOn(Schedulers.io())
            .map { PresenterUtils.onMapResult<T>(it) }
            .observeOn(AndroidSchedulers.mainThread())

    private fun notJson(pair: Pair<String, BaseResult<Any>>) = !pair.first.startsWith("{")

    /** The parent categories with their child tags. */
    fun getQuestionTags(onSuccess: (List<QuestionTagBeanItem>) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val s = CommunityUtil.api().questionTags(HashMap()).toPair<QuestionTagBeanItem>()
            .map { it as Pair<String, BaseResult<Any?>> }
            .doOnNext { if (!it.first.startsWith("{")) TagResultErrorHandler(isShowState, isOnlyLoading, isToast, mvpView)(it) }
            .doOnSubscribe(TagLoadingStart(isShowState, isOnlyLoading, mvpView)::invoke)
            .doOnError(TagErrorAction(isShowState, isOnlyLoading, mvpView, null)::invoke)
            .doFinally(ViewDismissTaskA(mvpView))
            .map(TagResultMapper(null)::invoke)
            .doOnNext(
                TagResultConsumer(isHasNet, isShowState, isOnlyLoading, mvpView, { list ->
                    TagSuccessConsumer(onSuccess)(list.orEmpty())
                }, isToast, null)::invoke
            )
            .subscribe(TagEmptyConsumer::invoke, TagErrorToast(isOnlyLoading, mvpView)::invoke)
        addSubscription(s)
    }

    /** The topic groups a question can join; nothing is handed on when the server refuses. */
    fun getTopics(onSuccess: (List<TopicBean>?) -> Unit) {
        val s = CommunityUtil.api().topics(HashMap()).toPair<TopicBean>()
            .doOnNext { if (it.second.code != "1") FirstTopicPairErrorHandler(this)(it) }
            .doOnError(FirstTopicThrowableHandler::invoke)
            .subscribe({
                if (it.second.code == "1") {
                    @Suppress("UNCHECKED_CAST")
                    FirstTopicSuccessAdapter(onSuccess)(it.second.data as? List<TopicBean>)
                }
            }, FirstTopicErrorToast::invoke)
        addSubscription(s)
    }

    fun getQuestionDetail(id: String?, onSuccess: (QuestionDetailBean) -> Unit) {
        val s = CommunityUtil.api().questionDetail(mapOf("id" to id.getEmpty())).toPair<QuestionDetailBean>()
            .doOnNext { if (notJson(it)) QuestionDetailExecute2(isShowState, isOnlyLoading, isToast, mvpView)(it) }
            .doOnSubscribe(QuestionDetailExecute3(isShowState, isOnlyLoading, mvpView)::invoke)
            .doOnError(QuestionDetailExecute4(isShowState, isOnlyLoading, mvpView, null)::invoke)
            .doFinally(ViewDismissTaskB(mvpView))
            .map(QuestionDetailExecute6(null)::invoke)
            .doOnNext(
                QuestionDetailExecute7(isHasNet, isShowState, isOnlyLoading, mvpView, { bean ->
                    bean?.let(onSuccess)
                }, isToast, null)::invoke
            )
            .subscribe(QuestionDetailExecute8::invoke, QuestionDetailExecute9(isOnlyLoading, isShowState, mvpView)::invoke)
        addSubscription(s)
    }

    fun getAnswerDetail(id: String, onSuccess: (AnswerBean?) -> Unit) {
        val s = CommunityUtil.api().answerDetail(mapOf("id" to id)).toPair<AnswerBean>()
            .doOnNext { if (notJson(it)) AnswerDetailPairErrorHandler(isShowState, isOnlyLoading, isToast, mvpView)(it) }
            .doOnSubscribe(AnswerDetailSubscribeHandler(isShowState, isOnlyLoading, mvpView)::invoke)
            .doOnError(AnswerDetailThrowableErrorHandler(isShowState, isOnlyLoading, mvpView, null)::invoke)
            .doFinally(ViewDismissTaskC(mvpView))
            .map(AnswerDetailResultMapper(null)::invoke)
            .doOnNext(
                AnswerDetailResultHandler(
                    isHasNet, isShowState, isOnlyLoading, mvpView, AnswerDetailSuccessAdapter(onSuccess), isToast, null
                )::invoke
            )
            .subscribe(AnswerDetailEmptyHandler::invoke, AnswerDetailNetworkErrorHandler(isOnlyLoading, isShowState, mvpView)::invoke)
        addSubscription(s)
    }

    /**
     * A new answer (no answerId) is published, an existing one edited. The success callbacks
     * accept codes 1, 1029 and 1045 and show the message of any other, so the generic handlers
     * run without their own toast.
     */
    fun submitAnswer(post: PostTagBean?, onSuccess: (String, BaseResult<AnswerBean>?) -> Unit) {
        val params = hashMapOf(
            "questionId" to post?.questionId.getEmpty(),
            "content" to post?.content.getEmpty(),
            "type" to (post?.type ?: 0).toString()
        )
        val answerId = post?.answerId
        val s = if (answerId.isNullOrEmpty()) {
            CommunityUtil.api().publishAnswer(params).toPair<AnswerBean>()
                .doOnNext { if (notJson(it)) PostAnswerPairErrorHandler(isShowState, isOnlyLoading, false, mvpView)(it) }
                .doOnSubscribe(PostAnswerSubscribeHandler(isShowState, isOnlyLoading, mvpView)::invoke)
                .doOnError(PostAnswerThrowableErrorHandler(isShowState, isOnlyLoading, mvpView, null)::invoke)
                .doFinally(ViewDismissTaskD(mvpView))
                .map(PostAnswerMapper(PostAnswerSuccessCallback(post, onSuccess, this))::invoke)
                .doOnNext(PostAnswerAnswerHandler(isHasNet, isShowState, isOnlyLoading, mvpView, null, false, null)::invoke)
                .subscribe(PostAnswerAnswerNoop::invoke, PostAnswerErrorToast(isOnlyLoading, isShowState, mvpView)::invoke)
        } else {
            params["id"] = answerId
            CommunityUtil.api().editAnswer(params).toPair<String>()
                .doOnNext { if (notJson(it)) PostAnswerPairErrorHandler(isShowState, isOnlyLoading, false, mvpView)(it) }
                .doOnSubscribe(PostAnswerStartLoading(isShowState, isOnlyLoading, mvpView)::invoke)
                .doOnError(PostAnswerOnError(isShowState, isOnlyLoading, mvpView, null)::invoke)
                .doFinally(ViewDismissTaskE(mvpView))
                .map(PostAnswerResultMapper(PostAnswerStringCallback(onSuccess, this))::invoke)
                .doOnNext(PostAnswerStringHandler(isHasNet, isShowState, isOnlyLoading, mvpView, null, false, null)::invoke)
                .subscribe(PostAnswerStringNoop::invoke, PostAnswerFailureToast(isOnlyLoading, isShowState, mvpView)::invoke)
        }
        addSubscription(s)
    }

    /** A new question (no questionId) is published, an existing one edited. */
    fun publishQuestion(post: PostTagBean?, onSuccess: (String, BaseResult<QuestionBean>?) -> Unit) {
        val params = hashMapOf(
            "title" to post?.title.getEmpty(),
            "detail" to post?.detail.getEmpty(),
            "type" to (post?.type ?: 0).toString(),
            "secondaryTagIds" to post?.secondaryTagIds.orEmpty().joinToString(","),
            "topicId" to (post?.topicId?.toString() ?: ""),
            "pictures" to post?.pictures.getEmpty()
        )
        val questionId = post?.questionId
        val s = if (questionId.isNullOrEmpty()) {
            CommunityUtil.api().publishQuestion(params).toPair<QuestionBean>()
                .doOnNext { if (notJson(it)) PostQuestionExecute2(isShowState, isOnlyLoading, false, mvpView)(it) }
                .doOnSubscribe(PostQuestionExecute3(isShowState, isOnlyLoading, mvpView)::invoke)
                .doOnError(PostQuestionExecute4(isShowState, isOnlyLoading, mvpView, null)::invoke)
                .doFinally(ViewDismissTaskF(mvpView))
                .map(PostQuestionExecute6(PostQuestionSuccess1(onSuccess))::invoke)
                .doOnNext(PostQuestionExecute7(isHasNet, isShowState, isOnlyLoading, mvpView, null, isToast, null)::invoke)
                .subscribe(PostQuestionExecute8::invoke, PostQuestionExecute9(isOnlyLoading, isShowState, mvpView)::invoke)
        } else {
            params["id"] = questionId
            CommunityUtil.api().editQuestion(params).toPair<String>()
                .doOnNext { if (notJson(it)) PostQuestionPairErrorHandler(isShowState, isOnlyLoading, false, mvpView)(it) }
                .doOnSubscribe(PostQuestionStartLoading(isShowState, isOnlyLoading, mvpView)::invoke)
                .doOnError(PostQuestionOnError(isShowState, isOnlyLoading, mvpView, null)::invoke)
                .doFinally(ViewDismissTaskG(mvpView))
                .map(PostQuestionStringMapper(PostQuestionSuccess2(onSuccess))::invoke)
                .doOnNext(PostQuestionStringHandler(isHasNet, isShowState, isOnlyLoading, mvpView, null, isToast, null)::invoke)
                .subscribe(PostQuestionExecute17::invoke, PostQuestionExecute18(isOnlyLoading, isShowState, mvpView)::invoke)
        }
        addSubscription(s)
    }
}
