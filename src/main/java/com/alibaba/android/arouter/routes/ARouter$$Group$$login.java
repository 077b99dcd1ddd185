package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.login_ali.AuthLoginIProvider;
import com.brivonia.login_ali.login.LoginActivity;
import com.brivonia.login_ali.login.WeChatActivity;
import com.brivonia.login_ali.login.email.EmailActivity;
import com.brivonia.login_ali.login.email.EmailBindActivity;
import com.brivonia.login_ali.login.email.EmailRegisterActivity;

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
    atlas.put("/login/LogingEmailBind", RouteMeta.build(RouteType.ACTIVITY, EmailBindActivity.class, "/login/logingemailbind", "login", null, -1, Integer.MIN_VALUE));
  }
}
