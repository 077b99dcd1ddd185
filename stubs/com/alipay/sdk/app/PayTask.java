/*
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served here). Payment stays unpaid: there is
 * no Alipay app or service on this machine, so every order string is answered with Alipay's
 * "4000" (order payment failed) and a memo saying why; the order string is echoed back as result.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available");
        result.put("result", orderInfo == null ? "" : orderInfo);
        return result;
    }

    public String getVersion() {
        return "stand-in";
    }
}
