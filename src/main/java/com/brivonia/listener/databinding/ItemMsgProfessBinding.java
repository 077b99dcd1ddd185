/*
 * Extends ViewDataBinding rather than being a plain view binding. It keeps nine views and a
 * bindable MsgListBean variable. setMsgListBean is abstract, so a concrete subclass pushes the
 * bean's values into the views. inflate and bind go through DataBindingUtil with the
 * item_msg_profess layout, and that layout determines which subclass is created.
 */
package com.brivonia.listener.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivonia.commontalk.model.MsgListBean;
import com.brivonia.listener.R;

/**
 * Data binding for item_msg_profess: one conversation row, bound to a MsgListBean.
 */
public abstract class ItemMsgProfessBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgTalkAvater;

  @NonNull
  public final TextView tvTalkFree;

  @NonNull
  public final TextView tvTalkKill;

  @NonNull
  public final TextView tvTalkLast;

  @NonNull
  public final TextView tvTalkName;

  @NonNull
  public final TextView tvTalkServe;

  @NonNull
  public final TextView tvTalkTime;

  @NonNull
  public final TextView tvTalkType;

  @NonNull
  public final TextView tvTalkUnread;

  @Bindable
  protected MsgListBean mMsgListBean;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. It is passed
   * unchanged to ViewDataBinding, together with the root view.
   */
  protected ItemMsgProfessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgTalkAvater, TextView tvTalkFree, TextView tvTalkKill, TextView tvTalkLast,
      TextView tvTalkName, TextView tvTalkServe, TextView tvTalkTime, TextView tvTalkType,
      TextView tvTalkUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgTalkAvater = imgTalkAvater;
    this.tvTalkFree = tvTalkFree;
    this.tvTalkKill = tvTalkKill;
    this.tvTalkLast = tvTalkLast;
    this.tvTalkName = tvTalkName;
    this.tvTalkServe = tvTalkServe;
    this.tvTalkTime = tvTalkTime;
    this.tvTalkType = tvTalkType;
    this.tvTalkUnread = tvTalkUnread;
  }

  /**
   * A null bean is accepted. What the views show in that case depends on the layout's binding
   * expressions.
   */
  public abstract void setMsgListBean(@Nullable MsgListBean msgListBean);

  @Nullable
  public MsgListBean getMsgListBean() {
    // getMsgListBean returns the bean last set, or null before any bean is set.
    return mMsgListBean;
  }

  @NonNull
  public static ItemMsgProfessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the caller, such as a list adapter, decides when the row is added
    // to its parent.
    return DataBindingUtil.inflate(inflater, R.layout.item_msg_profess, root, attachToRoot);
  }

  @NonNull
  public static ItemMsgProfessBinding bind(@NonNull View view) {
    // bind works only on a view inflated from item_msg_profess, because DataBindingUtil picks the
    // binding by that layout.
    return DataBindingUtil.bind(view, R.layout.item_msg_profess);
  }
}
