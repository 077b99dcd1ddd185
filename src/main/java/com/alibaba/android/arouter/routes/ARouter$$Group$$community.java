package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.community.AnswerActivity;
import com.brivonia.community.CommunityProviderImpl;

import java.util.Map;

/**
 * Group "community": the answer editor and the community provider. The question editor's and the
 * drafts box's routes (/community/question, /community/draft) join it when their screens are in
 * the build.
 */
public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/community/answer", RouteMeta.build(RouteType.ACTIVITY, AnswerActivity.class, "/community/answer", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/community", RouteMeta.build(RouteType.PROVIDER, CommunityProviderImpl.class, "/community/community", "community", null, -1, Integer.MIN_VALUE));
  }
}
