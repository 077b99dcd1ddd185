/*
 * Stand-in for the Aliyun phone-number auth SDK (not served): the SDK's auth page (see
 * PhoneNumberAuthHelper). Shows the masked number, the carrier's slogan, the login button and the
 * agreement with its checkbox as AuthUIConfig sets them, then the app's own layouts
 * (AuthRegisterXmlConfig). Taps go to the app's AuthUIControlClickListener; the login button gives
 * the token only while the agreement is checked; back cancels (700000).
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;
    private CheckBox checkBox;
    private ProgressBar loading;
    private AuthUIConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        config = helper.uiConfig != null ? helper.uiConfig : new AuthUIConfig.Builder().create();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(24);
        root.setPadding(pad, dp(16), pad, pad);
        Object background = config.get("pageBackgroundDrawable", null);
        if (background instanceof Drawable) root.setBackground((Drawable) background);

        if (!(Boolean) config.get("navHidden", false)) {
            ImageView back = image((String) config.get("navReturnImgPath", ""), 24);
            back.setContentDescription("返回");
            back.setOnClickListener(v -> onBackPressed());
            root.addView(back, new LinearLayout.LayoutParams(dp(32), dp(32)));
            ((LinearLayout.LayoutParams) back.getLayoutParams()).gravity = Gravity.START;
        }
        int logoSize = (Integer) config.get("logoWidth", 65);
        root.addView(image((String) config.get("logoImgPath", ""), logoSize));

        TextView number = new TextView(this);
        number.setText(mask(helper.number));
        number.setTextColor((Integer) config.get("numberColor", Color.BLACK));
        number.setTextSize((Integer) config.get("numberSizeDp", 24));
        root.addView(number);

        if (!(Boolean) config.get("sloganHidden", false)) {
            TextView slogan = new TextView(this);
            slogan.setText((String) config.get("sloganText", carrierName() + "提供认证服务"));
            slogan.setTextColor((Integer) config.get("sloganTextColor", Color.GRAY));
            slogan.setTextSize((Integer) config.get("sloganTextSizeDp", 12));
            root.addView(slogan);
        }

        // No switch-account link is drawn here, so code 700001 never reaches the listener and
        // switchAccHidden has no effect; the SDK's page shows that link unless it is hidden.
        Button login = new Button(this);
        login.setText((String) config.get("logBtnText", "本机号码一键登录"));
        login.setTextColor((Integer) config.get("logBtnTextColor", Color.WHITE));
        login.setTextSize((Integer) config.get("logBtnTextSizeDp", 16));
        Drawable loginBg = drawable((String) config.get("logBtnBackgroundPath", ""));
        if (loginBg != null) login.setBackground(loginBg);
        login.setOnClickListener(v -> onLoginClick());
        root.addView(login, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp((Integer) config.get("logBtnHeight", 48))));

        loading = new ProgressBar(this);
        loading.setVisibility(View.GONE);
        root.addView(loading);

        LinearLayout privacy = new LinearLayout(this);
        privacy.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(this);
        checkBox.setChecked((Boolean) config.get("privacyState", false));
        Drawable box = drawable((String) config.get("checkedImgPath", ""));
        if (box != null) checkBox.setButtonDrawable(box);
        checkBox.setVisibility((Boolean) config.get("checkboxHidden", false) ? View.GONE : View.VISIBLE);
        checkBox.setOnClickListener(v -> helper.click("700003", this, json("isChecked", checkBox.isChecked())));
        privacy.addView(checkBox);
        privacy.addView(agreement());
        root.addView(privacy);

        LayoutInflater inflater = LayoutInflater.from(this);
        for (AuthRegisterXmlConfig xml : helper.xmlConfigs) {
            View view = inflater.inflate(xml.layoutId, root, false);
            root.addView(view);
            if (xml.delegate != null) xml.delegate.attach(view);
        }
        setContentView(root);
        helper.onPageShown(this);
    }

    private void onLoginClick() {
        helper.click("700002", this, json("isChecked", checkBox.isChecked()));
        if (!checkBox.isChecked()) {
            if (!(Boolean) config.get("logBtnToastHidden", false)) {
                Toast.makeText(this, "请先阅读并勾选协议", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        showLoading(true);
        helper.onLogin();
    }

    void showLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        helper.click("700000", this, "");
        helper.onCancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (helper.page == this) helper.page = null;
        super.onDestroy();
    }

    /** The agreement line: the text before it, the carrier's terms and the app's two agreements. */
    private TextView agreement() {
        TextView text = new TextView(this);
        SpannableStringBuilder line = new SpannableStringBuilder((String) config.get("privacyBefore", "同意"));
        int link = (Integer) config.get("appPrivacyLinkColor", Color.BLUE);
        line.append((String) config.get("vendorPrivacyPrefix", "《")).append(carrierName()).append("认证服务条款")
                .append((String) config.get("vendorPrivacySuffix", "》"));
        for (String which : new String[]{"appPrivacyOne", "appPrivacyTwo"}) {
            String name = (String) config.get(which + "Name", null);
            String url = (String) config.get(which + "Url", "");
            if (name == null) continue;
            int start = line.length();
            line.append(name);
            line.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap on an app agreement is only reported with code 700004 in this stub,
                    // and the carrier's terms carry no link at all; the SDK's page also opens the
                    // tapped agreement in its own web page.
                    helper.click("700004", LoginAuthActivity.this, json("name", name, "url", url));
                }
            }, start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.setSpan(new ForegroundColorSpan(link), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(line);
        text.setTextColor((Integer) config.get("appPrivacyColor", Color.GRAY));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }

    private String carrierName() {
        switch (helper.getCurrentCarrierName()) {
            case "CMCC": return "中国移动";
            case "CUCC": return "中国联通";
            case "CTCC": return "中国电信";
            default: return "运营商";
        }
    }

    /**
     * The stub masks the full number itself: an 11-digit number keeps its first 3 and last 4
     * digits with four stars between, and a null number or one under 7 characters is shown as it
     * is. In the SDK, the page shows the masked number that the carrier returns.
     */
    private static String mask(String number) {
        if (number == null || number.length() < 7) return number;
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private ImageView image(String name, int sizeDp) {
        ImageView view = new ImageView(this);
        Drawable picture = drawable(name);
        if (picture != null) view.setImageDrawable(picture);
        view.setLayoutParams(new LinearLayout.LayoutParams(dp(sizeDp), dp(sizeDp)));
        return view;
    }

    /** A drawable of the app by name (drawable or mipmap), as the SDK takes its pictures. */
    private Drawable drawable(String name) {
        if (name == null || name.isEmpty()) return null;
        for (String type : new String[]{"drawable", "mipmap"}) {
            int id = getResources().getIdentifier(name, type, getPackageName());
            if (id != 0) return getResources().getDrawable(id, getTheme());
        }
        return null;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static String json(Object... pairs) {
        JSONObject out = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) out.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
