/*
 * Registers the one "mqtt" route, a provider backed by MqttProviderImpl. It is keyed by
 * /mqtt/mqttImpl, while the RouteMeta stores the lower-cased /mqtt/mqttimpl.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.mqtt.MqttProviderImpl;

import java.util.Map;

public class ARouter$$Group$$mqtt implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mqtt/mqttImpl", RouteMeta.build(RouteType.PROVIDER, MqttProviderImpl.class, "/mqtt/mqttimpl", "mqtt", null, -1, Integer.MIN_VALUE));
  }
}
