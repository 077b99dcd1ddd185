/*
 * Registers the four routes of group "p": three activities (LMainActivity, LSplashInitActivity and
 * LWebActivity) and one provider, LRouterConfig. The entries have the same shape as the other
 * groups, with a mixed-case key and a lower-case stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.listener.LSplashInitActivity;
import com.brivonia.listener.LWebActivity;
import com.brivonia.listener.aRouter.LRouterConfig;
import com.brivonia.listener.ui.LMainActivity;

import java.util.Map;

public class ARouter$$Group$$p implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/p/Main", RouteMeta.build(RouteType.ACTIVITY, LMainActivity.class, "/p/main", "p", null, -1, Integer.MIN_VALUE));
    // This is the only provider in the group. The provider index reaches the same class through
    // the RouterConfig interface name and the path /p/PConfig.
    atlas.put("/p/PConfig", RouteMeta.build(RouteType.PROVIDER, LRouterConfig.class, "/p/pconfig", "p", null, -1, Integer.MIN_VALUE));
    atlas.put("/p/PSplashActivity", RouteMeta.build(RouteType.ACTIVITY, LSplashInitActivity.class, "/p/psplashactivity", "p", null, -1, Integer.MIN_VALUE));
    atlas.put("/p/PWeb", RouteMeta.build(RouteType.ACTIVITY, LWebActivity.class, "/p/pweb", "p", null, -1, Integer.MIN_VALUE));
  }
}
