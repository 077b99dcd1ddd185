/*
 * Registers the seven routes of group "chat" into the atlas map, six activities and one provider.
 * Each key keeps its mixed-case path, while the path stored in the RouteMeta is the same string in
 * lower case. Every entry uses group "chat", a null parameter-type map, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.wzhxl.module_chat.aRouter.ChatImProvider;
import com.brivonia.wzhxl.module_chat.chat.talk.ChatActivity;
import com.brivonia.wzhxl.module_chat.chat.talk.TChatActivity;
import com.brivonia.wzhxl.module_chat.play.PraticeResultActivity;
import com.brivonia.wzhxl.module_chat.rtc.RtcNetWordActivity;
import com.brivonia.wzhxl.module_chat.video.TVideoActivity;
import com.brivonia.wzhxl.module_chat.video.WVideoActivity;

import java.util.Map;

public class ARouter$$Group$$chat implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any earlier value, so a later put with the same key into the same atlas
    // would override this entry.
    atlas.put("/chat/ChatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/chat/chatactivity", "chat", null, -1, Integer.MIN_VALUE));
    atlas.put("/chat/ImProvider", RouteMeta.build(RouteType.PROVIDER, ChatImProvider.class, "/chat/improvider", "chat", null, -1, Integer.MIN_VALUE));
    atlas.put("/chat/PraticeResultActivity", RouteMeta.build(RouteType.ACTIVITY, PraticeResultActivity.class, "/chat/praticeresultactivity", "chat", null, -1, Integer.MIN_VALUE));
    // The key ends in NetWork while the target is RtcNetWordActivity, so callers must use the key
    // and not a name built from the class.
    atlas.put("/chat/NetWork", RouteMeta.build(RouteType.ACTIVITY, RtcNetWordActivity.class, "/chat/network", "chat", null, -1, Integer.MIN_VALUE));
    atlas.put("/chat/TChatActivity", RouteMeta.build(RouteType.ACTIVITY, TChatActivity.class, "/chat/tchatactivity", "chat", null, -1, Integer.MIN_VALUE));
    atlas.put("/chat/TVideoActivity", RouteMeta.build(RouteType.ACTIVITY, TVideoActivity.class, "/chat/tvideoactivity", "chat", null, -1, Integer.MIN_VALUE));
    atlas.put("/chat/VideoActivity", RouteMeta.build(RouteType.ACTIVITY, WVideoActivity.class, "/chat/videoactivity", "chat", null, -1, Integer.MIN_VALUE));
  }
}
