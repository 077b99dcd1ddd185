/*
 * Binds the confirmation popup for a suggested card: title, description, cancel and confirm.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Only bind creates it. It keeps the FrameLayout root and six child views, each final and non-null
 * after bind.
 */
public final class DialogTeacherBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout conTeacher;

  /**
   * Typed as plain View, so any view class under v_teacher_content_bg passes. The other fields
   * need their exact type or a subclass, or their assignment in bind throws ClassCastException.
   */
  @NonNull
  public final View vTeacherContentBg;

  @NonNull
  public final TextView tvTeacherTitle;

  @NonNull
  public final TextView tvTeacherDesc;

  @NonNull
  public final TextView tvTeacherCancel;

  @NonNull
  public final TextView tvTeacherSure;

  /**
   * Private. Fields are set once here from views that bind has already checked for null.
   */
  private DialogTeacherBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout conTeacher, @NonNull View vTeacherContentBg, @NonNull TextView tvTeacherTitle, @NonNull TextView tvTeacherDesc, @NonNull TextView tvTeacherCancel, @NonNull TextView tvTeacherSure) {
    this.rootView = rootView;
    this.conTeacher = conTeacher;
    this.vTeacherContentBg = vTeacherContentBg;
    this.tvTeacherTitle = tvTeacherTitle;
    this.tvTeacherDesc = tvTeacherDesc;
    this.tvTeacherCancel = tvTeacherCancel;
    this.tvTeacherSure = tvTeacherSure;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeacherBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor. Leaving the block
    // normally always means returning a binding.
    missingId: {
      id = R.id.con_teacher;
      ConstraintLayout conTeacher = ViewBindings.findChildViewById(rootView, id);
      if (conTeacher == null) {
        break missingId;
      }

      id = R.id.v_teacher_content_bg;
      View vTeacherContentBg = ViewBindings.findChildViewById(rootView, id);
      if (vTeacherContentBg == null) {
        break missingId;
      }

      id = R.id.tv_teacher_title;
      TextView tvTeacherTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherTitle == null) {
        break missingId;
      }

      id = R.id.tv_teacher_desc;
      TextView tvTeacherDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherDesc == null) {
        break missingId;
      }

      id = R.id.tv_teacher_cancel;
      TextView tvTeacherCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherCancel == null) {
        break missingId;
      }

      // This is the last lookup. If only tv_teacher_sure is missing, the five earlier views are
      // found first and the error still names tv_teacher_sure.
      id = R.id.tv_teacher_sure;
      TextView tvTeacherSure = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherSure == null) {
        break missingId;
      }

      // Casting rootView to FrameLayout matches getRoot. Another root type throws
      // ClassCastException here.
      return new DialogTeacherBinding((FrameLayout) rootView, conTeacher, vTeacherContentBg, tvTeacherTitle, tvTeacherDesc, tvTeacherCancel, tvTeacherSure);
    }
    // getResourceName expands id to its full resource name, so the exception says which of the six
    // views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
