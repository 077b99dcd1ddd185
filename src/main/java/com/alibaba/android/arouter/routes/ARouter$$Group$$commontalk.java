/*
 * Registers the single "commontalk" route, a provider backed by HttpMqttService. The key and the
 * stored path are identical here because the path is already all lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.commontalk.http.HttpMqttService;

import java.util.Map;

public class ARouter$$Group$$commontalk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/commontalk/mqttservicetalk", RouteMeta.build(RouteType.PROVIDER, HttpMqttService.class, "/commontalk/mqttservicetalk", "commontalk", null, -1, Integer.MIN_VALUE));
  }
}
