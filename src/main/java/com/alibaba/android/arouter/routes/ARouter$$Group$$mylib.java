package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrenia.des.common.http.HttpMqttCommonService;
import com.melrenia.des.common.web.TranWebActivity;

import java.util.Map;

/**
 * Group "mylib": the MQTT service provider and the translucent web page.
 */
public class ARouter$$Group$$mylib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mylib/tran_web", RouteMeta.build(RouteType.ACTIVITY, TranWebActivity.class, "/mylib/tran_web", "mylib", null, -1, Integer.MIN_VALUE));
    atlas.put("/mylib/mqttservice", RouteMeta.build(RouteType.PROVIDER, HttpMqttCommonService.class, "/mylib/mqttservice", "mylib", null, -1, Integer.MIN_VALUE));
  }
}
