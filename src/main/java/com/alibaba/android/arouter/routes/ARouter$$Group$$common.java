/*
 * Registers the two provider routes of group "common" into the atlas, each keyed by its mixed-case
 * path with a lower-case copy stored in the RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.commontalk.arouter.AuthLoginProvider;
import com.melrenia.des.base.ChatCommonProvider;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/ChatProvider", RouteMeta.build(RouteType.PROVIDER, ChatCommonProvider.class, "/common/chatprovider", "common", null, -1, Integer.MIN_VALUE));
    // The key /common/WzhLogin resolves to AuthLoginProvider, and the provider index lists this
    // same path under the LoginByALiProvider interface name.
    atlas.put("/common/WzhLogin", RouteMeta.build(RouteType.PROVIDER, AuthLoginProvider.class, "/common/wzhlogin", "common", null, -1, Integer.MIN_VALUE));
  }
}
