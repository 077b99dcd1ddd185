/*
 * Stand-in for LoadSir (com.kingja.loadsir, not served): one state of a page (loading, empty,
 * error), shown by LoadService in place of the page's content. Only what the app calls.
 */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    private View rootView;

    /** The layout of this state. */
    protected abstract int onCreateView();

    public View getRootView(Context context) {
        if (rootView == null) rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
        return rootView;
    }
}
