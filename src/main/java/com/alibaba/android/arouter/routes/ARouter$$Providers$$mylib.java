package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.melrenia.des.common.http.HttpMqttCommonService;

import java.util.Map;

public class ARouter$$Providers$$mylib implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.MqttServiceProvider", RouteMeta.build(RouteType.PROVIDER, HttpMqttCommonService.class, "/mylib/mqttservice", "mylib", null, -1, Integer.MIN_VALUE));
  }
}
