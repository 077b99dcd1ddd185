/*
 * Stand-in for LoadSir (see callback/Callback.java): wraps a page's content in a frame and shows
 * either the content (success) or one state view over it.
 */
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.kingja.loadsir.callback.Callback;
import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final View target;
    private final FrameLayout frame;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Callback current;

    LoadService(View target) {
        this.target = target;
        this.frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private Callback callback(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            try {
                // Any Callback subclass with a no-argument constructor is made here on first use,
                // whether or not it was added through LoadSir's builder. LoadSir itself throws
                // IllegalArgumentException when asked to show a callback that was never
                // registered.
                callback = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type + " cannot be made", e);
            }
            callbacks.put(type, callback);
        }
        return callback;
    }

    public void showCallback(Class<? extends Callback> type) {
        showSuccess();
        current = callback(type);
        frame.addView(current.getRootView(frame.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        target.setVisibility(View.INVISIBLE);
    }

    public LoadService setCallBack(Class<? extends Callback> type, Transport transport) {
        transport.order(frame.getContext(), callback(type).getRootView(frame.getContext()));
        return this;
    }

    public void showSuccess() {
        if (current != null) frame.removeView(current.getRootView(frame.getContext()));
        current = null;
        target.setVisibility(View.VISIBLE);
    }

    /** The state shown now, or null while the content shows. */
    public Class<? extends Callback> getCurrentCallback() {
        return current == null ? null : current.getClass();
    }
}
