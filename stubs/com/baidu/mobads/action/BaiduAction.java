/*
 * Stand-in for Baidu's OCPC attribution SDK (not served; an ad service, not rebuilt). It keeps the
 * OAID it is given and logs each action it would report; nothing is sent.
 */
package com.baidu.mobads.action;

import android.util.Log;

import org.json.JSONObject;

public final class BaiduAction {
    private static String oaid;

    private BaiduAction() {
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static void logAction(String action, JSONObject data) {
        Log.i("BaiduAction", action + " " + data + " oaid=" + oaid);
    }
}
