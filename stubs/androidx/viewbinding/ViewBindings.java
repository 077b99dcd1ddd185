/*
 * Stand-in for androidx.viewbinding's helper (its AAR is not served): looks up a view among the
 * direct and deeper children of a root, as the generated bindings do.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public final class ViewBindings {
    private ViewBindings() {
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }
}
