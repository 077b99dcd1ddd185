/*
 * Stand-in for the Aliyun phone-number auth SDK (not served): see PhoneNumberAuthHelper. The app's
 * part of the auth page: the page inflates the registered layout and hands its view here.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View view;

    void attach(View view) {
        this.view = view;
        onViewCreated(view);
    }

    public abstract void onViewCreated(View view);

    public View getView() {
        return view;
    }

    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    public <T extends View> T findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }
}
