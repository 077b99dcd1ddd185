/*
 * Binds one list-row layout: the root LinearLayout itself plus seven required children, found by
 * id under that root. These are two ImageViews, three TextViews and two plain Views. The static
 * bind is the only entry point, and getRoot and conMsg both return the root view.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for item_msg.
 */
public final class ItemMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout conMsg;

  @NonNull
  public final ImageView imgMsgAvatar;

  @NonNull
  public final TextView tvMsgTitle;

  /**
   * Typed as plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View vMsgPoint;

  @NonNull
  public final View space;

  @NonNull
  public final ImageView imgMsgPhotoCu;

  @NonNull
  public final TextView tvMsgSubtitle;

  @NonNull
  public final TextView tvMsgTime;

  private ItemMsgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout conMsg, @NonNull ImageView imgMsgAvatar, @NonNull TextView tvMsgTitle, @NonNull View vMsgPoint, @NonNull View space, @NonNull ImageView imgMsgPhotoCu, @NonNull TextView tvMsgSubtitle, @NonNull TextView tvMsgTime) {
    this.rootView = rootView;
    this.conMsg = conMsg;
    this.imgMsgAvatar = imgMsgAvatar;
    this.tvMsgTitle = tvMsgTitle;
    this.vMsgPoint = vMsgPoint;
    this.space = space;
    this.imgMsgPhotoCu = imgMsgPhotoCu;
    this.tvMsgSubtitle = tvMsgSubtitle;
    this.tvMsgTime = tvMsgTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // conMsg is not looked up: it is the root itself, so it and rootView are one object. The
      // cast runs before any id check, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout conMsg = (LinearLayout) rootView;

      // From here each lookup works like those in the other bindings. id is set first, so a break
      // leaves the failing id behind for the message; for example, a row lacking tv_msg_time
      // passes six lookups and reports tv_msg_time.
      id = R.id.img_msg_avatar;
      ImageView imgMsgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgMsgAvatar == null) {
        break missingId;
      }

      id = R.id.tv_msg_title;
      TextView tvMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTitle == null) {
        break missingId;
      }

      id = R.id.v_msg_point;
      View vMsgPoint = ViewBindings.findChildViewById(rootView, id);
      if (vMsgPoint == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.img_msg_photo_cu;
      ImageView imgMsgPhotoCu = ViewBindings.findChildViewById(rootView, id);
      if (imgMsgPhotoCu == null) {
        break missingId;
      }

      id = R.id.tv_msg_subtitle;
      TextView tvMsgSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_msg_time;
      TextView tvMsgTime = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      return new ItemMsgBinding((LinearLayout) rootView, conMsg, imgMsgAvatar, tvMsgTitle, vMsgPoint, space, imgMsgPhotoCu, tvMsgSubtitle, tvMsgTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
