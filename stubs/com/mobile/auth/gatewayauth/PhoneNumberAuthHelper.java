/*
 * Stand-in for the Aliyun phone-number auth SDK (com.mobile.auth.gatewayauth; not served, a
 * sign-in service): the members the app calls, doing the SDK's work on this machine. The carrier
 * gateway that tells the SDK the phone's number is the SIM's own line number (TelephonyManager);
 * the token for it is signed with the app's secret (setAuthSDKInfo), which the app's server issued
 * and checks when it exchanges the token for the number. Results reach the TokenResultListener on
 * the main thread as TokenRet JSON: 600024 environment usable, 600001 auth page shown, 600000 token,
 * 700000 cancelled on the page; failures 600007 no SIM, 600011 no number from the gateway, 600017
 * no secret set. The auth page is LoginAuthActivity.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.model.TokenRet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PhoneNumberAuthHelper {
    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String secret;
    AuthUIConfig uiConfig;
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    AuthUIControlClickListener clickListener;
    /** The auth page while it is open. */
    LoginAuthActivity page;
    /** The number the page offers, as the gateway gave it. */
    String number;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper(context);
        instance.context = context.getApplicationContext();
        instance.listener = listener;
        return instance;
    }

    static PhoneNumberAuthHelper current() {
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
        log("setAuthSDKInfo");
    }

    /** CMCC, CUCC or CTCC by the SIM's operator code; "Unknown" for any other. */
    public String getCurrentCarrierName() {
        String op = telephony().getSimOperator();
        if (op == null) op = "";
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008": return "CMCC";
            case "46001": case "46006": case "46009": return "CUCC";
            case "46003": case "46005": case "46011": return "CTCC";
            default: return "Unknown";
        }
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** A layout registered again replaces its earlier registration: the page shows it once. */
    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.removeIf(it -> it.layoutId == config.layoutId);
        xmlConfigs.add(config);
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    /** Reports 600024 when one-tap login can run here; a failure shows when a token is asked for. */
    public void checkEnvAvailable(int type) {
        if (failure() == null) deliver(true, new TokenRet("600024", "终端支持认证", null));
    }

    /** Opens the auth page for the gateway's number, or reports why it cannot. */
    public void getLoginToken(Context from, int timeout) {
        if (from != null) context = from.getApplicationContext();
        TokenRet failure = failure();
        if (failure != null) {
            deliver(false, failure);
            return;
        }
        number = gatewayNumber();
        Context starter = from != null ? from : context;
        Intent intent = new Intent(starter, LoginAuthActivity.class);
        if (!(starter instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.startActivity(intent);
    }

    public void quitLoginPage() {
        if (page != null) page.finish();
        page = null;
    }

    public void hideLoginLoading() {
        if (page != null) page.showLoading(false);
    }

    void onPageShown(LoginAuthActivity activity) {
        page = activity;
        deliver(true, new TokenRet("600001", "唤起授权页成功", null));
    }

    /** The login button on a page whose agreement is checked: the signed token for the number. */
    void onLogin() {
        String payload = number + "|" + System.currentTimeMillis() + "|" + context.getPackageName();
        String token = Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE)
                + "." + sign(secret, payload);
        deliver(true, new TokenRet("600000", "获取token成功", token));
    }

    void onCancel() {
        page = null;
        deliver(false, new TokenRet("700000", "用户取消登录", null));
    }

    void click(String code, Context context, String json) {
        if (clickListener != null) clickListener.onClick(code, context, json);
    }

    private TokenRet failure() {
        if (telephony().getSimState() != TelephonyManager.SIM_STATE_READY) return new TokenRet("600007", "未检测到sim卡", null);
        if (gatewayNumber().isEmpty()) return new TokenRet("600011", "获取token失败", null);
        if (secret == null || secret.isEmpty()) return new TokenRet("600017", "AppID、Appkey解析失败", null);
        return null;
    }

    private String gatewayNumber() {
        try {
            String line = telephony().getLine1Number();
            return line == null ? "" : line.replaceAll("\\D", "").replaceFirst("^86(?=1\\d{10}$)", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void deliver(boolean success, TokenRet ret) {
        String json = new Gson().toJson(ret);
        log((success ? "onTokenSuccess " : "onTokenFailed ") + json);
        TokenResultListener to = listener;
        main.post(() -> {
            if (to == null) return;
            if (success) to.onTokenSuccess(json);
            else to.onTokenFailed(json);
        });
    }

    private void log(String message) {
        if (reporter.loggerEnable) Log.d(TAG, message);
    }

    /** HMAC-SHA256 of payload under the app's secret, in hex. */
    static String sign(String secret, String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder out = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
