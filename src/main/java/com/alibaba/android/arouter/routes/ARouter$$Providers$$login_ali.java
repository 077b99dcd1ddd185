package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivonia.login_ali.AuthLoginIProvider;

import java.util.Map;

/**
 * The login module's providers, by the interface they are looked up with.
 */
public class ARouter$$Providers$$login_ali implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.AuthLoginIProvider", RouteMeta.build(RouteType.PROVIDER, AuthLoginIProvider.class, "/login/AliLogin", "login", null, -1, Integer.MIN_VALUE));
  }
}
