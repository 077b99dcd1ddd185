/*
 * Passes a topic list, even a null one, unchanged to the wrapped callback.
 */
package com.brivonia.community

class FirstTopicSuccessAdapter(private val onSuccess: (List<TopicBean>?) -> Unit) : (List<TopicBean>?) -> Unit {
    override fun invoke(list: List<TopicBean>?) {
        onSuccess.invoke(list)
    }
}
