/*
 * Adds one provider index entry that maps the RouterConfig interface name to LRouterConfig. It
 * points at path /p/PConfig in group p, matching the key that the p group registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivonia.listener.aRouter.LRouterConfig;

import java.util.Map;

public class ARouter$$Providers$$moduleP implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.RouterConfig", RouteMeta.build(RouteType.PROVIDER, LRouterConfig.class, "/p/PConfig", "p", null, -1, Integer.MIN_VALUE));
  }
}
