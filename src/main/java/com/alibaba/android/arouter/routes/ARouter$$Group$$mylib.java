package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrenia.des.common.http.HttpMqttCommonService;

import java.util.Map;

/**
 * Group "mylib". TranWebActivity's route "/mylib/tran_web" joins this table when that class is in
 * the build.
 */
public class ARouter$$Group$$mylib implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mylib/mqttservice", RouteMeta.build(RouteType.PROVIDER, HttpMqttCommonService.class, "/mylib/mqttservice", "mylib", null, -1, Integer.MIN_VALUE));
  }
}
