/*
 * Adds one provider index entry that maps the ImProvider interface name to ChatImProvider. Its
 * path /chat/ImProvider and group chat line up with the chat group's atlas key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.brivonia.wzhxl.module_chat.aRouter.ChatImProvider;

import java.util.Map;

public class ARouter$$Providers$$module_chat implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.melrenia.des.common.arouter.ImProvider", RouteMeta.build(RouteType.PROVIDER, ChatImProvider.class, "/chat/ImProvider", "chat", null, -1, Integer.MIN_VALUE));
  }
}
