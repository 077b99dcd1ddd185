/*
 * Shows short, long and timed toast messages, moving to the main thread through an RxJava
 * Observable before the toast is built. When the application reports muted, or the message is null
 * or empty, every entry point returns without showing anything. show and showLong record the text
 * in the shared map under a lock on this object and remove it one second after showing, so a
 * repeat of the same text within that window is dropped. showDuration routes durations up to 3500
 * ms to show or showLong and handles only longer ones itself. Below API 30 a custom centered
 * layout is inflated; from 30 on the platform's plain text toast is used.
 */
package com.melrenia.des.widget.dialog

import android.annotation.SuppressLint
import android.os.Build
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.melrenia.des.activity.BaseApplication
import com.melrenia.des.utils.runOnUiThread
import com.melrenia.des.utils.toastException
import com.melrenia.des.R.id as IdRes
import com.melrenia.des.R.layout as LayoutRes
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * The Disposables returned by subscribe are discarded in every method here, which is what this
 * suppression covers; nothing cancels a pending stream.
 */
@SuppressLint("CheckResult")
object ToastDialog {
    // Messages currently on screen, so the same text is not toasted twice at once
    var map = HashSet<String>()

    /**
     * isToast = true skips only the duplicate check; the text is still added, and because map is a
     * set a second add of the same text leaves one entry, which the first delayed removal then
     * clears.
     */
    fun show(msg: String?, isToast: Boolean = false) {
        if (BaseApplication.getInstance().isMuted()) {
            return
        }
        if (msg.isNullOrEmpty()) {
            return
        }

        // Testing and adding under one lock keeps two threads with the same text from both passing
        // the contains check.
        synchronized(ToastDialog) {
            if (map.contains(msg) && !isToast) {
                return
            }

            map.add(msg)
        }
        // The map entry is removed in the onNext consumer, which runs one second after doOnNext
        // shows the toast because of the delay; if showing throws, the later onErrorReturnItem
        // turns the error into the same item, so the removal still runs. The removal runs on the
        // delay's scheduler rather than the main thread, which is why it also takes the lock.
        Observable.just(msg)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(msg)
            .doOnNext {
                if (Build.VERSION.SDK_INT < 30) {
                    val toast = Toast(BaseApplication.getInstance())
                    val toastView =
                        View.inflate(BaseApplication.getInstance(), LayoutRes.dialog_toast, null)
                    toastView.findViewById<TextView>(IdRes.tv_dialog_toast_msg)?.text = msg
                    toast.view = toastView
                    toast.duration = Toast.LENGTH_SHORT
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } else {
                    Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
                }
            }
            .onErrorReturnItem(msg)
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribe(
                Consumer {
                    synchronized(ToastDialog) { map.remove(msg) }
                },
                Consumer { exception ->
                    exception.toastException()
                }
            )
    }

    /**
     * Example: 1500 goes to show and 3000 to showLong, which use the fixed short and long toast
     * lengths, while 5000 is handled here. This long path never touches map, so repeated text is
     * not filtered.
     */
    fun showDuration(msg: String?, duration: Long = 2000) {
        if (BaseApplication.getInstance().isMuted()) {
            return
        }
        if (msg.isNullOrEmpty()) {
            return
        }
        if (duration <= 2000) {
            show(msg)
        } else if (duration <= 3500) {
            showLong(msg)
        } else {
            Observable.just(msg)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(msg)
                .doOnNext {
                    if (duration > 0) {
                        if (Build.VERSION.SDK_INT < 30) {
                            val toast = Toast(BaseApplication.getInstance())
                            val toastView =
                                View.inflate(BaseApplication.getInstance(), LayoutRes.dialog_toast, null)
                            toastView.findViewById<TextView>(IdRes.tv_dialog_toast_msg)?.text = msg
                            toast.view = toastView
                            toast.duration = Toast.LENGTH_LONG
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            // Keeps showing the toast until the requested duration has passed
                            object : CountDownTimer(duration, 1000) {
                                // With a 1000 ms interval, a 5000 ms duration calls show roughly
                                // once per second until onFinish cancels the toast at the end.
                                override fun onTick(millisUntilFinished: Long) {
                                    toast.show()
                                }

                                override fun onFinish() {
                                    toast.cancel()
                                }
                            }.start()
                        } else {
                            // From API 30 on no timer is used: a single LONG toast is shown
                            // whatever the requested duration.
                            Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                .onErrorReturnItem(msg).subscribe(
                    Consumer {},
                    Consumer { exception ->
                        exception.toastException()
                    }
                )
        }
    }

    fun showLong(msg: String?) {
        if (BaseApplication.getInstance().isMuted()) {
            return
        }
        if (msg.isNullOrEmpty()) {
            return
        }
        BaseApplication.getInstance().runOnUiThread {
            // map.add tests and records the text in one locked call and returns true only when the
            // text was absent, so unlike show there is no way to bypass the duplicate check.
            if (synchronized(ToastDialog) { map.add(msg) }) {
                Observable.just(msg)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(msg)
                    .doOnNext {
                        if (Build.VERSION.SDK_INT < 30) {
                            val toast = Toast(BaseApplication.getInstance())
                            val toastView =
                                View.inflate(BaseApplication.getInstance(), LayoutRes.dialog_toast, null)
                            toastView.findViewById<TextView>(IdRes.tv_dialog_toast_msg)?.text = msg
                            toast.view = toastView
                            toast.duration = Toast.LENGTH_LONG
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        } else {
                            Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show()
                        }
                    }
                    .onErrorReturnItem(msg)
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .subscribe(
                        Consumer { synchronized(ToastDialog) { map.remove(msg) } },
                        Consumer { exception ->
                            exception.toastException()
                        }
                    )
            }
        }
    }
}
