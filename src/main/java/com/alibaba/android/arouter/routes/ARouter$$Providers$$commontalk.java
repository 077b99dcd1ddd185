/*
 * Fills the provider index, which is keyed by a fully qualified interface name rather than by
 * path, so a provider can be found by its type. Each RouteMeta here carries the mixed-case path
 * used as the atlas key in its group, not the lower-case copy.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivonia.commontalk.arouter.AuthLoginProvider;
import com.brivonia.commontalk.http.HttpMqttService;
import com.melrenia.des.base.ChatCommonProvider;

import java.util.Map;

public class ARouter$$Providers$$commontalk implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.ChatProvider", RouteMeta.build(RouteType.PROVIDER, ChatCommonProvider.class, "/common/ChatProvider", "common", null, -1, Integer.MIN_VALUE));
    providers.put("com.melrenia.des.common.arouter.LoginByALiProvider", RouteMeta.build(RouteType.PROVIDER, AuthLoginProvider.class, "/common/WzhLogin", "common", null, -1, Integer.MIN_VALUE));
    // The two entries above belong to group common, but this one belongs to group commontalk. That
    // matches the group class that registers /commontalk/mqttservicetalk.
    providers.put("com.melrenia.des.common.arouter.MqttServiceProvider", RouteMeta.build(RouteType.PROVIDER, HttpMqttService.class, "/commontalk/mqttservicetalk", "commontalk", null, -1, Integer.MIN_VALUE));
  }
}
