/*
 * Stand-in for the Aliyun phone-number auth SDK (not served): see PhoneNumberAuthHelper. Told of
 * each tap on the auth page: code 700000 back, 700001 switch, 700002 login button, 700003
 * checkbox, 700004 agreement; jsonObj carries "isChecked" or the agreement's "name" and "url".
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
