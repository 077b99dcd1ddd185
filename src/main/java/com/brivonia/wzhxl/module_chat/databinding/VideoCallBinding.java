/*
 * Gives typed access to sixteen views under a ConstraintLayout root. bind looks each one up by id
 * in a fixed order, stops at the first that is absent and throws a NullPointerException naming it.
 * Otherwise it passes all of them to the private constructor. Every field is final, so the binding
 * never changes after bind returns, and getRoot returns the root bind received.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.wzhxl.module_chat.R;

/**
 * View binding for activity_video: the call controls of VideoActivity (its ActivityVideoBinding covers the video views of the same layout).
 */
public final class VideoCallBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The fields below follow the same order as the lookups in bind and the constructor's
   * parameters.
   */
  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvNetTip;

  @NonNull
  public final ImageView ivCallAction;

  @NonNull
  public final TextView tvCallAction;

  @NonNull
  public final ImageView ivCallOption;

  @NonNull
  public final TextView tvCallOption;

  @NonNull
  public final ImageView ivCallExtra;

  @NonNull
  public final TextView tvCallExtra;

  @NonNull
  public final ImageView ivCallTool;

  @NonNull
  public final LinearLayout layoutSelected;

  @NonNull
  public final TextView tvTalkSelected;

  @NonNull
  public final TextView tvProfessTool;

  @NonNull
  public final ImageView ivProfessTool;

  @NonNull
  public final ImageView ivClientTool;

  @NonNull
  public final ImageView ivDeviceTool;

  @NonNull
  public final TextView tvRecord;

  /**
   * Sixteen view parameters in the same order as bind finds them; swapping two of the same type
   * would still compile but bind the wrong views, so the order must match the field assignments.
   */
  private VideoCallBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutContent, @NonNull TextView tvNetTip, @NonNull ImageView ivCallAction, @NonNull TextView tvCallAction, @NonNull ImageView ivCallOption, @NonNull TextView tvCallOption, @NonNull ImageView ivCallExtra, @NonNull TextView tvCallExtra, @NonNull ImageView ivCallTool, @NonNull LinearLayout layoutSelected, @NonNull TextView tvTalkSelected, @NonNull TextView tvProfessTool, @NonNull ImageView ivProfessTool, @NonNull ImageView ivClientTool, @NonNull ImageView ivDeviceTool, @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.tvNetTip = tvNetTip;
    this.ivCallAction = ivCallAction;
    this.tvCallAction = tvCallAction;
    this.ivCallOption = ivCallOption;
    this.tvCallOption = tvCallOption;
    this.ivCallExtra = ivCallExtra;
    this.tvCallExtra = tvCallExtra;
    this.ivCallTool = ivCallTool;
    this.layoutSelected = layoutSelected;
    this.tvTalkSelected = tvTalkSelected;
    this.tvProfessTool = tvProfessTool;
    this.ivProfessTool = ivProfessTool;
    this.ivClientTool = ivClientTool;
    this.ivDeviceTool = ivDeviceTool;
    this.tvRecord = tvRecord;
  }

  /**
   * Returns the root as ConstraintLayout so callers can use its layout API without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks the sixteen ids in a fixed order, all under rootView and never rootView itself; each
   * null breaks out at once, so later ids are not searched.
   */
  @NonNull
  public static VideoCallBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id that was not found.
    int id;
    missingId: {
      id = R.id.layout_content;
      // The cast to each field's type is made on assignment, so a view of the wrong type with a
      // given id throws ClassCastException there instead of reaching the missing-view message.
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_net_tip;
      TextView tvNetTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNetTip == null) {
        break missingId;
      }

      id = R.id.iv_call_action;
      ImageView ivCallAction = ViewBindings.findChildViewById(rootView, id);
      if (ivCallAction == null) {
        break missingId;
      }

      id = R.id.tv_call_action;
      TextView tvCallAction = ViewBindings.findChildViewById(rootView, id);
      if (tvCallAction == null) {
        break missingId;
      }

      id = R.id.iv_call_option;
      ImageView ivCallOption = ViewBindings.findChildViewById(rootView, id);
      if (ivCallOption == null) {
        break missingId;
      }

      id = R.id.tv_call_option;
      TextView tvCallOption = ViewBindings.findChildViewById(rootView, id);
      if (tvCallOption == null) {
        break missingId;
      }

      id = R.id.iv_call_extra;
      ImageView ivCallExtra = ViewBindings.findChildViewById(rootView, id);
      if (ivCallExtra == null) {
        break missingId;
      }

      id = R.id.tv_call_extra;
      TextView tvCallExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvCallExtra == null) {
        break missingId;
      }

      id = R.id.iv_call_tool;
      ImageView ivCallTool = ViewBindings.findChildViewById(rootView, id);
      if (ivCallTool == null) {
        break missingId;
      }

      // layout_selected is checked before the tool views, so if it is absent none of the later ids
      // are looked up.
      id = R.id.layout_selected;
      LinearLayout layoutSelected = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelected == null) {
        break missingId;
      }

      id = R.id.tv_talk_selected;
      TextView tvTalkSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkSelected == null) {
        break missingId;
      }

      id = R.id.tv_profess_tool;
      TextView tvProfessTool = ViewBindings.findChildViewById(rootView, id);
      if (tvProfessTool == null) {
        break missingId;
      }

      id = R.id.iv_profess_tool;
      ImageView ivProfessTool = ViewBindings.findChildViewById(rootView, id);
      if (ivProfessTool == null) {
        break missingId;
      }

      id = R.id.iv_client_tool;
      ImageView ivClientTool = ViewBindings.findChildViewById(rootView, id);
      if (ivClientTool == null) {
        break missingId;
      }

      id = R.id.iv_device_tool;
      ImageView ivDeviceTool = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceTool == null) {
        break missingId;
      }

      // tv_record is the last lookup; reaching the return below means every earlier one succeeded.
      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // Any root other than a ConstraintLayout fails this cast, and only after all sixteen
      // children are found.
      return new VideoCallBinding((ConstraintLayout) rootView, layoutContent, tvNetTip, ivCallAction, tvCallAction, ivCallOption, tvCallOption, ivCallExtra, tvCallExtra, ivCallTool, layoutSelected, tvTalkSelected, tvProfessTool, ivProfessTool, ivClientTool, ivDeviceTool, tvRecord);
    }
    // Example: if tv_talk_selected is absent, id is R.id.tv_talk_selected here and the message
    // ends with its package:id/tv_talk_selected name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, the type thrown
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
