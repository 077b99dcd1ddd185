/*
 * Builds a new coroutine scope on the default dispatcher on each call; its supervisor job keeps
 * one failing child from cancelling the others.
 */
package com.brivonia.wzhxl.module_chat.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private object BaseChatScope : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

}
