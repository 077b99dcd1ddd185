/*
 * Factory lambda that builds a new EngineEventHandler on each call.
 */
package com.brivonia.wzhxl.module_chat.rtc

internal object PresenterApplicationMEngineEventHandler2 : () -> EngineEventHandler {
    override fun invoke(): EngineEventHandler {
        return EngineEventHandler()
    }
}
