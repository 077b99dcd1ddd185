/*
 * Runs a once-per-second countdown with RxJava and reports each tick on the Android main thread.
 * An instance holds at most one active subscription: starting a countdown disposes the previous
 * one, and cancel() stops it early. The finished-listener variant wraps the plain one and turns
 * the last tick into onFinished().
 */
package com.melrenia.des.utils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxCountDownUtils {
    private Disposable mDisposables = null;

    public interface RxCountdownListener {
        void onExecute(Long time);
    }

    public interface RxCountdownFinishedListener extends RxCountdownListener {
        void onFinished();
    }

    /**
     * Each call disposes any running countdown before starting a new one.
     */
    public void countdown(long time, final RxCountdownListener callBack) {
        cancel();
        // Emits 0 at once and then once per second; take(time) stops after time ticks, and the +1
        // shifts values to 1..time, e.g. time 3 gives 1, 2, 3. Time 0 emits nothing.
        mDisposables = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .take(time)//设置循环的总次数
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        aLong = aLong + 1;
                        callBack.onExecute(aLong);
                    }
                });
    }

    public void cancel() {
        if (mDisposables != null) {
            mDisposables.dispose();
        }
    }

    public Disposable getDisposables() {
        return mDisposables;
    }

    //设置计数器
    public void countdown(final long time, final RxCountdownFinishedListener callBack) {
        countdown(time, new RxCountdownListener() {
            @Override
            public void onExecute(Long n) {
                // With time 3 this calls onExecute(1), onExecute(2), then onFinished(), never
                // onExecute(3).
                if (n == time){
                    callBack.onFinished();
                }else {
                    callBack.onExecute(n);
                }
            }
        });
    }

}
