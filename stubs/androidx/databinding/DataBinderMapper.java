/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served;
 * its Observable, Bindable and CallbackRegistry come from the served databinding-common).
 * Only what the generated bindings and mappers of the app call.
 */
package androidx.databinding;

import android.view.View;
import java.util.Collections;
import java.util.List;

/** Makes the binding of a layout from its tagged root; one per module. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
