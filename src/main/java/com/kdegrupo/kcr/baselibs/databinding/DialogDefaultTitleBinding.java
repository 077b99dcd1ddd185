/*
 * Gives typed access to nine views of a tip dialog layout rooted in a FrameLayout: a LinearLayout
 * container, two plain background Views, title, content, left and right TextViews, a View under
 * tv_space and a close ImageView. bind resolves the ids in that order and builds the binding only
 * when every one exists. Otherwise it throws with the first missing name.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for dialog_default_title.
 */
public final class DialogDefaultTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linTip;

  @NonNull
  public final View vTipBg;

  @NonNull
  public final View vTipBgTwo;

  @NonNull
  public final TextView tvTipTitle;

  @NonNull
  public final TextView tvTipContent;

  @NonNull
  public final TextView tvTipLeft;

  /**
   * Despite the tv_ prefix this is typed as plain View, so the layout may use any view class for
   * it.
   */
  @NonNull
  public final View tvSpace;

  @NonNull
  public final TextView tvTipRight;

  /**
   * Named with a v_ prefix but typed ImageView; a non-ImageView under v_tip_close makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView vTipClose;

  /**
   * Private; bind is the only path that builds an instance, so fields are never null after
   * construction.
   */
  private DialogDefaultTitleBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linTip, @NonNull View vTipBg, @NonNull View vTipBgTwo, @NonNull TextView tvTipTitle, @NonNull TextView tvTipContent, @NonNull TextView tvTipLeft, @NonNull View tvSpace, @NonNull TextView tvTipRight, @NonNull ImageView vTipClose) {
    this.rootView = rootView;
    this.linTip = linTip;
    this.vTipBg = vTipBg;
    this.vTipBgTwo = vTipBgTwo;
    this.tvTipTitle = tvTipTitle;
    this.tvTipContent = tvTipContent;
    this.tvTipLeft = tvTipLeft;
    this.tvSpace = tvSpace;
    this.tvTipRight = tvTipRight;
    this.vTipClose = vTipClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultTitleBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path can report which id was missing.
    int id;
    missingId: {
      id = R.id.lin_tip;
      LinearLayout linTip = ViewBindings.findChildViewById(rootView, id);
      if (linTip == null) {
        break missingId;
      }

      id = R.id.v_tip_bg;
      View vTipBg = ViewBindings.findChildViewById(rootView, id);
      if (vTipBg == null) {
        break missingId;
      }

      id = R.id.v_tip_bg_two;
      View vTipBgTwo = ViewBindings.findChildViewById(rootView, id);
      if (vTipBgTwo == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      id = R.id.tv_tip_content;
      TextView tvTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipContent == null) {
        break missingId;
      }

      id = R.id.tv_tip_left;
      TextView tvTipLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTipLeft == null) {
        break missingId;
      }

      // tv_space is looked up after tv_tip_left, so if both were missing only tv_tip_left would be
      // reported.
      id = R.id.tv_space;
      View tvSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvSpace == null) {
        break missingId;
      }

      id = R.id.tv_tip_right;
      TextView tvTipRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTipRight == null) {
        break missingId;
      }

      id = R.id.v_tip_close;
      ImageView vTipClose = ViewBindings.findChildViewById(rootView, id);
      if (vTipClose == null) {
        break missingId;
      }

      // The cast to FrameLayout matches the rootView field type; a root of another class throws
      // ClassCastException here.
      return new DialogDefaultTitleBinding((FrameLayout) rootView, linTip, vTipBg, vTipBgTwo, tvTipTitle, tvTipContent, tvTipLeft, tvSpace, tvTipRight, vTipClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
