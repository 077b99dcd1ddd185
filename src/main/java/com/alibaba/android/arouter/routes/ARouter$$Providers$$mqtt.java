/*
 * Adds one provider index entry that maps the MqttProvider interface name to MqttProviderImpl. The
 * separate MqttServiceProvider name maps to HttpMqttService in the commontalk index, so the two
 * resolve to different classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivonia.mqtt.MqttProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$mqtt implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.MqttProvider", RouteMeta.build(RouteType.PROVIDER, MqttProviderImpl.class, "/mqtt/mqttImpl", "mqtt", null, -1, Integer.MIN_VALUE));
  }
}
