/*
 * Binds a popup layout whose root is a LinearLayout to another LinearLayout and two TextViews
 * found by id. bind checks lin_unbind, tv_unbind and tv_unbind_cancel in that order and throws at
 * the first one missing; otherwise the private constructor stores all three.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for dialog_wechat_bind.xml: the views its popup looks up.
 */
public final class DialogWechatBindBinding implements ViewBinding {
  /**
   * The root type is LinearLayout, so bind casts to it and a FrameLayout root would throw
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linUnbind;

  @NonNull
  public final TextView tvUnbind;

  @NonNull
  public final TextView tvUnbindCancel;

  private DialogWechatBindBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linUnbind,
      @NonNull TextView tvUnbind, @NonNull TextView tvUnbindCancel) {
    this.rootView = rootView;
    this.linUnbind = linUnbind;
    this.tvUnbind = tvUnbind;
    this.tvUnbindCancel = tvUnbindCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static DialogWechatBindBinding bind(@NonNull View rootView) {
    // Set before each lookup; on failure it still names the lookup that returned null, e.g.
    // tv_unbind_cancel when only that view is absent.
    int id;
    missingId: {
      id = R.id.lin_unbind;
      LinearLayout linUnbind = ViewBindings.findChildViewById(rootView, id);
      if (linUnbind == null) {
        break missingId;
      }

      id = R.id.tv_unbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      id = R.id.tv_unbind_cancel;
      TextView tvUnbindCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbindCancel == null) {
        break missingId;
      }

      return new DialogWechatBindBinding((LinearLayout) rootView, linUnbind, tvUnbind, tvUnbindCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
