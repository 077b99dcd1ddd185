/*
 * Stand-in for androidx.viewbinding (its AAR is not served from the registries reached here): the
 * interface the generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
