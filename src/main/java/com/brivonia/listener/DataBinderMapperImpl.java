/*
 * Finds the data-binding class for this module's one bound layout, item_msg_profess, from either
 * its layout id or its root tag. Every other layout is handed to the mappers listed by
 * collectDependencies. getDataBinder first turns the layout id into a local case number through
 * layoutIds, then checks the view tag before building ItemMsgProfessBindingImpl. The two inner
 * lookup classes answer the reverse queries: tag to layout id, and BR id to name.
 */
package com.brivonia.listener;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivonia.listener.databinding.ItemMsgProfessBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a local case number. SparseIntArray.get returns 0 for an unmapped
   * id, which both getDataBinder methods treat as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static  {
    layoutIds.put(R.layout.item_msg_profess, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kdegrupo.kcr.baselibs.DataBinderMapperImpl());
    result.add(new com.brivonia.commontalk.DataBinderMapperImpl());
    result.add(new com.brivonia.community.DataBinderMapperImpl());
    result.add(new com.brivonia.login_ali.DataBinderMapperImpl());
    result.add(new com.brivonia.wzhxl.module_chat.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly. Any other tag on an item_msg_profess root throws at once
          // instead of returning null.
          if ("layout/item_msg_profess_0".equals(tag)) {
            return new ItemMsgProfessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_msg_profess is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // This is the multi-root variant. No layout here is registered for several roots, so after the
    // tag check every path returns null or throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 8 have no entry, so SparseArray.get returns null for them.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "appointTime");
      sKeys.put(2, "currentTeacher");
      sKeys.put(3, "haveServed");
      sKeys.put(4, "lastMsgSpan");
      sKeys.put(5, "msgListBean");
      sKeys.put(6, "teacherAvatar");
      sKeys.put(7, "teacherName");
      sKeys.put(8, "unReadNum");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/item_msg_profess_0", com.brivonia.listener.R.layout.item_msg_profess);
    }
  }
}
