/*
 * Binds a LinearLayout root to its RecyclerView rv_msg_item and its SmartRefreshLayout smart_lmsg.
 * If either child is absent, it throws with that id's resource name.
 */
package com.brivonia.listener.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.brivonia.listener.R;

public final class FragmentLmsgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id anywhere below the root, so it may sit inside smartLmsg rather than directly under
   * the root.
   */
  @NonNull
  public final RecyclerView rvMsgItem;

  @NonNull
  public final SmartRefreshLayout smartLmsg;

  private FragmentLmsgItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvMsgItem, @NonNull SmartRefreshLayout smartLmsg) {
    this.rootView = rootView;
    this.rvMsgItem = rvMsgItem;
    this.smartLmsg = smartLmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLmsgItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // rv_msg_item is checked before smart_lmsg, so when both are absent the message names
    // rv_msg_item.
    missingId: {
      id = R.id.rv_msg_item;
      RecyclerView rvMsgItem = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgItem == null) {
        break missingId;
      }

      id = R.id.smart_lmsg;
      SmartRefreshLayout smartLmsg = ViewBindings.findChildViewById(rootView, id);
      if (smartLmsg == null) {
        break missingId;
      }

      // Casts the root without checking its type, so a root of another type throws
      // ClassCastException.
      return new FragmentLmsgItemBinding((LinearLayout) rootView, rvMsgItem, smartLmsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
