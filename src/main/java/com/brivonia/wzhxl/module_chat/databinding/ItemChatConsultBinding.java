/*
 * Binds a received consultant card in the chat: photo, name, type, price, location and remark.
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
 * The root and all seven child views are final fields set once by the private constructor, so an
 * instance always holds every view bind found.
 */
public final class ItemChatConsultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgConsultPhoto;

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

  /**
   * Private: bind passes views it has already checked for null.
   */
  private ItemChatConsultBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgConsultPhoto, @NonNull TextView tvConsultName, @NonNull TextView tvConsultType, @NonNull TextView tvConsultTypeName, @NonNull TextView tvConsultPrice, @NonNull TextView tvConsultLocation, @NonNull TextView tvConsultRemark) {
    this.rootView = rootView;
    this.imgConsultPhoto = imgConsultPhoto;
    this.tvConsultName = tvConsultName;
    this.tvConsultType = tvConsultType;
    this.tvConsultTypeName = tvConsultTypeName;
    this.tvConsultPrice = tvConsultPrice;
    this.tvConsultLocation = tvConsultLocation;
    this.tvConsultRemark = tvConsultRemark;
  }

  /**
   * Returns the root typed as LinearLayout instead of View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Searches below rootView for seven ids in a fixed order, photo first and remark last; the first
   * one not found ends the search and the method throws instead of returning.
   */
  @NonNull
  public static ItemChatConsultBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.img_consult_photo;
      // Assignment casts the found view to ImageView, so an id on a different widget type throws
      // ClassCastException here.
      ImageView imgConsultPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgConsultPhoto == null) {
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

      // tv_consult_type_name is a separate id from tv_consult_type, and both must be present.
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

      // Fails with ClassCastException if the root is not a LinearLayout, checked only after all
      // seven children exist.
      return new ItemChatConsultBinding((LinearLayout) rootView, imgConsultPhoto, tvConsultName, tvConsultType, tvConsultTypeName, tvConsultPrice, tvConsultLocation, tvConsultRemark);
    }
    // Example: with only tv_consult_price absent, id is R.id.tv_consult_price here, so the message
    // ends with its package:id/tv_consult_price name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
