/*
 * Each callback of the X5 view's client goes straight to that view's matching super_ method, so
 * touches, over-scrolls and scroll computation behave as the view's own. Only onScrollChanged adds
 * to this, passing the new and old offsets on to the scroll listener the X5Web wrapper holds.
 */
package com.melrenia.des.base

import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.sdk.WebViewCallbackClient

/**
 * The X5 view's callback client: hands each call on to the view's own handling and reports scrolls
 * to the wrapper's scroll listener.
 */
class X5WebCallbackClient(private val x5Web: X5Web) : WebViewCallbackClient {
    override fun onTouchEvent(event: MotionEvent?, view: View?): Boolean =
        x5Web.getWebView().super_onTouchEvent(event)

    override fun overScrollBy(
        deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
        maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean, view: View?
    ): Boolean = x5Web.getWebView().super_overScrollBy(
        deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent
    )

    override fun dispatchTouchEvent(event: MotionEvent?, view: View?): Boolean =
        x5Web.getWebView().super_dispatchTouchEvent(event)

    override fun computeScroll(view: View?) {
        x5Web.getWebView().super_computeScroll()
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean, view: View?) {
        x5Web.getWebView().super_onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?, view: View?): Boolean =
        x5Web.getWebView().super_onInterceptTouchEvent(event)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int, view: View?) {
        x5Web.getWebView().super_onScrollChanged(l, t, oldl, oldt)
        // This runs after the view's own handling, with the same offsets; when the wrapper holds
        // no listener, nothing more happens.
        x5Web.getScrollChangeListener()?.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * This is left empty, so this client adds no redraw of its own.
     */
    override fun invalidate() {}
}
