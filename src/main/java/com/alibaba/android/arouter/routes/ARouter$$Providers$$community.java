package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivonia.community.CommunityProviderImpl;

import java.util.Map;

/**
 * The community provider, found by its interface name.
 */
public class ARouter$$Providers$$community implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.CommunityProvider", RouteMeta.build(RouteType.PROVIDER, CommunityProviderImpl.class, "/community/community", "community", null, -1, Integer.MIN_VALUE));
  }
}
