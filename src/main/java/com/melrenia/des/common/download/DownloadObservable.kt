package com.melrenia.des.common.download

import java.util.Observable

/** Tells its observers each download event. */
class DownloadObservable : Observable() {
    fun postEvent(event: Any?) {
        setChanged()
        notifyObservers(event)
    }
}
