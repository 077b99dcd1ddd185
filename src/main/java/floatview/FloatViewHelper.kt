package floatview

import android.app.Activity

/** The call's floating window is up: the call screen steps back so the user sees the app under it. */
object FloatViewHelper {
    fun showFloatView(activity: Activity) {
        activity.moveTaskToBack(true)
    }
}
