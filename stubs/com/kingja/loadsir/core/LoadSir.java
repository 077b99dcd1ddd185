/*
 * Stand-in for LoadSir (see callback/Callback.java): registers a page's content view for states.
 */
package com.kingja.loadsir.core;

import android.view.View;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    /** The states the app registers at start; a page makes each state it shows on first use. */
    private final java.util.List<Class<? extends com.kingja.loadsir.callback.Callback>> callbacks = new java.util.ArrayList<>();

    public static Builder beginBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final java.util.List<Class<? extends com.kingja.loadsir.callback.Callback>> added = new java.util.ArrayList<>();

        public Builder addCallback(com.kingja.loadsir.callback.Callback callback) {
            added.add(callback.getClass());
            return this;
        }

        public void commit() {
            DEFAULT.callbacks.clear();
            DEFAULT.callbacks.addAll(added);
        }
    }

    public LoadService register(View target) {
        return new LoadService(target);
    }
}
