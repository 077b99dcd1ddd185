/*
 * Binds the popup that previews a consultant card before it is sent: the card, close and send.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Made only through bind, since the constructor is private. It holds the root LinearLayout and
 * eleven child views of the card preview, each final and set once.
 */
public final class DialogConsultSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * linCousult and bubbleChat are LinearLayouts found under the root by id. They are separate
   * views from rootView, which is never looked up.
   */
  @NonNull
  public final LinearLayout linCousult;

  @NonNull
  public final LinearLayout bubbleChat;

  @NonNull
  public final ImageView imgConsultAvatar;

  @NonNull
  public final TextView tvConsultName;

  @NonNull
  public final TextView tvConsultType;

  @NonNull
  public final TextView tvConsultTypeName;

  @NonNull
  public final TextView tvConsultPrice;

  @NonNull
  public final TextView tvConsultLocation;

  @NonNull
  public final TextView tvConsultRemark;

  @NonNull
  public final TextView btnClose;

  /**
   * btnClose and btnSend are typed as TextView, so a view under either id that is not a TextView
   * throws ClassCastException during bind.
   */
  @NonNull
  public final TextView btnSend;

  private DialogConsultSentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linCousult, @NonNull LinearLayout bubbleChat, @NonNull ImageView imgConsultAvatar, @NonNull TextView tvConsultName, @NonNull TextView tvConsultType, @NonNull TextView tvConsultTypeName, @NonNull TextView tvConsultPrice, @NonNull TextView tvConsultLocation, @NonNull TextView tvConsultRemark, @NonNull TextView btnClose, @NonNull TextView btnSend) {
    this.rootView = rootView;
    this.linCousult = linCousult;
    this.bubbleChat = bubbleChat;
    this.imgConsultAvatar = imgConsultAvatar;
    this.tvConsultName = tvConsultName;
    this.tvConsultType = tvConsultType;
    this.tvConsultTypeName = tvConsultTypeName;
    this.tvConsultPrice = tvConsultPrice;
    this.tvConsultLocation = tvConsultLocation;
    this.tvConsultRemark = tvConsultRemark;
    this.btnClose = btnClose;
    this.btnSend = btnSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsultSentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // Every failed lookup breaks out of this block to the error code below. Only the return at its
    // end leaves the method normally.
    missingId: {
      id = R.id.lin_cousult;
      // Lookups go in field order and stop at the first null. When several views are missing, only
      // the first is named, for example lin_cousult before btn_send.
      LinearLayout linCousult = ViewBindings.findChildViewById(rootView, id);
      if (linCousult == null) {
        break missingId;
      }

      id = R.id.bubble_chat;
      LinearLayout bubbleChat = ViewBindings.findChildViewById(rootView, id);
      if (bubbleChat == null) {
        break missingId;
      }

      id = R.id.img_consult_avatar;
      ImageView imgConsultAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgConsultAvatar == null) {
        break missingId;
      }

      id = R.id.tv_consult_name;
      TextView tvConsultName = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultName == null) {
        break missingId;
      }

      id = R.id.tv_consult_type;
      TextView tvConsultType = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultType == null) {
        break missingId;
      }

      id = R.id.tv_consult_type_name;
      TextView tvConsultTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultTypeName == null) {
        break missingId;
      }

      id = R.id.tv_consult_price;
      TextView tvConsultPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultPrice == null) {
        break missingId;
      }

      id = R.id.tv_consult_location;
      TextView tvConsultLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultLocation == null) {
        break missingId;
      }

      id = R.id.tv_consult_remark;
      TextView tvConsultRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvConsultRemark == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // Casting the root to LinearLayout matches getRoot's return type. A layout whose root is
      // another type throws ClassCastException here even with every child present.
      return new DialogConsultSentBinding((LinearLayout) rootView, linCousult, bubbleChat, imgConsultAvatar, tvConsultName, tvConsultType, tvConsultTypeName, tvConsultPrice, tvConsultLocation, tvConsultRemark, btnClose, btnSend);
    }
    // getResourceName gives the full name of the id, meaning package, type and entry, so the
    // message says which element of the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as a NullPointerException thrown by bind, never as a null field
    // in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
