package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brivonia.community.AnswerActivity;
import com.brivonia.community.CommunityProviderImpl;
import com.brivonia.community.DraftActivity;
import com.brivonia.community.QuestionActivity;

import java.util.Map;

/**
 * Group "community": the question and answer editors, the drafts box and the community provider.
 */
public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/community/answer", RouteMeta.build(RouteType.ACTIVITY, AnswerActivity.class, "/community/answer", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/community", RouteMeta.build(RouteType.PROVIDER, CommunityProviderImpl.class, "/community/community", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/draft", RouteMeta.build(RouteType.ACTIVITY, DraftActivity.class, "/community/draft", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/question", RouteMeta.build(RouteType.ACTIVITY, QuestionActivity.class, "/community/question", "community", null, -1, Integer.MIN_VALUE));
  }
}
