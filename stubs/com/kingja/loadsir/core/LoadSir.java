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

    public LoadService register(View target) {
        return new LoadService(target);
    }
}
