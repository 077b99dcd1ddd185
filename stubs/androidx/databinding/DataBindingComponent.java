/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime, not served;
 * its Observable, Bindable and CallbackRegistry come from the served databinding-common).
 * Only what the generated bindings and mappers of the app call.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
