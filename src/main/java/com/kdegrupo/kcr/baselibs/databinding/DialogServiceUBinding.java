/*
 * Binds a service dialog layout with a FrameLayout root to a close ImageView, a title TextView, a
 * second ImageView under img_service_code and a TextView under tv_service_to_wechat. bind resolves
 * the four ids in that order. The first one with no view stops it and makes it throw; otherwise
 * the private constructor stores all four.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for dialog_service_u.xml: the views its screen looks up.
 */
public final class DialogServiceUBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvServiceTitle;

  /**
   * Only located here; this binding sets no image or content on it.
   */
  @NonNull
  public final ImageView imgServiceCode;

  @NonNull
  public final TextView tvServiceToWechat;

  private DialogServiceUBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvServiceTitle, @NonNull ImageView imgServiceCode, @NonNull TextView tvServiceToWechat) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvServiceTitle = tvServiceTitle;
    this.imgServiceCode = imgServiceCode;
    this.tvServiceToWechat = tvServiceToWechat;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static DialogServiceUBinding bind(@NonNull View rootView) {
    // Assigned before each lookup; after a break it holds the id that came back null.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_service_title;
      TextView tvServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceTitle == null) {
        break missingId;
      }

      id = R.id.img_service_code;
      ImageView imgServiceCode = ViewBindings.findChildViewById(rootView, id);
      if (imgServiceCode == null) {
        break missingId;
      }

      id = R.id.tv_service_to_wechat;
      TextView tvServiceToWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceToWechat == null) {
        break missingId;
      }

      // Four non-null views and the root cast to FrameLayout; a root of another class throws
      // ClassCastException instead.
      return new DialogServiceUBinding((FrameLayout) rootView, ivClose, tvServiceTitle, imgServiceCode, tvServiceToWechat);
    }
    // The resource name turns the integer id into a readable package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
