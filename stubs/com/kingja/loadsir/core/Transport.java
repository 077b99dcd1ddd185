/*
 * Stand-in for LoadSir (see callback/Callback.java): work done on a state's view.
 */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
