package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.login_ali.AuthLoginIProvider;
import com.brivonia.login_ali.login.ActivityQuickSetting;
import com.brivonia.login_ali.login.LoginActivity;
import com.brivonia.login_ali.login.PActivityQuickLogin;
import com.brivonia.login_ali.login.WeChatActivity;
import com.brivonia.login_ali.login.email.EmailActivity;
import com.brivonia.login_ali.login.email.EmailBindActivity;
import com.brivonia.login_ali.login.email.EmailRegisterActivity;
import com.brivonia.login_ali.setting.BindPhoneActivity;
import com.brivonia.login_ali.setting.ChangeNameActivity;
import com.brivonia.login_ali.setting.ChangePhoneStep1;
import com.brivonia.login_ali.setting.PActivitySetting;
import com.brivonia.login_ali.setting.SettingActivity;

import java.util.Map;

/**
 * Group "login": the login and account screens of the login module.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/Logingmobile", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/logingmobile", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LogingEmail", RouteMeta.build(RouteType.ACTIVITY, EmailActivity.class, "/login/logingemail", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LogingEmailRegister", RouteMeta.build(RouteType.ACTIVITY, EmailRegisterActivity.class, "/login/logingemailregister", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/loginwechat", RouteMeta.build(RouteType.ACTIVITY, WeChatActivity.class, "/login/loginwechat", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/AliLogin", RouteMeta.build(RouteType.PROVIDER, AuthLoginIProvider.class, "/login/alilogin", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/ActivityQuickLogin", RouteMeta.build(RouteType.ACTIVITY, PActivityQuickLogin.class, "/login/activityquicklogin", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/ActivityQuickSetting", RouteMeta.build(RouteType.ACTIVITY, ActivityQuickSetting.class, "/login/activityquicksetting", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LogingEmailBind", RouteMeta.build(RouteType.ACTIVITY, EmailBindActivity.class, "/login/logingemailbind", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/set", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/login/set", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/set_P", RouteMeta.build(RouteType.ACTIVITY, PActivitySetting.class, "/login/set_p", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/bindPhone", RouteMeta.build(RouteType.ACTIVITY, BindPhoneActivity.class, "/login/bindphone", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/changeMobile", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneStep1.class, "/login/changemobile", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/changeName", RouteMeta.build(RouteType.ACTIVITY, ChangeNameActivity.class, "/login/changename", "login", null, -1, Integer.MIN_VALUE));
  }
}
