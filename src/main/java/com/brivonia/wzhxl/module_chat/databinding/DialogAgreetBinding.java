/*
 * Binds a dialog layout whose root is a LinearLayout to a ConstraintLayout container and four
 * TextViews. bind checks the container first, then casts the root, then checks the four texts, and
 * throws a NullPointerException naming the first missing id.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import com.brivonia.wzhxl.module_chat.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAgreetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout conTeacher;

  /**
   * The root itself; bind passes the same cast view for both rootView and this field.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvTeacherCancel;

  @NonNull
  public final TextView tvTeacherContentBg;

  @NonNull
  public final TextView tvTeacherSure;

  @NonNull
  public final TextView tvTeacherTip;

  @NonNull
  public final TextView tvMessage;

  private DialogAgreetBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout conTeacher,
      @NonNull LinearLayout contentLayout, @NonNull TextView tvTeacherCancel,
      @NonNull TextView tvTeacherContentBg, @NonNull TextView tvTeacherSure,
      @NonNull TextView tvTeacherTip, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.conTeacher = conTeacher;
    this.contentLayout = contentLayout;
    this.tvTeacherCancel = tvTeacherCancel;
    this.tvTeacherContentBg = tvTeacherContentBg;
    this.tvTeacherSure = tvTeacherSure;
    this.tvTeacherTip = tvTeacherTip;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgreetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.con_teacher;
      ConstraintLayout conTeacher = ViewBindings.findChildViewById(rootView, id);
      if (conTeacher == null) {
        break missingId;
      }

      // The cast sits between lookups: a missing con_teacher is reported as a missing view even
      // when the root is not a LinearLayout, while with con_teacher present such a root fails here
      // with ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The four text lookups run in this order, so with several missing only tv_teacher_cancel or
      // the first absent one after it is named.
      id = R.id.tv_teacher_cancel;
      TextView tvTeacherCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherCancel == null) {
        break missingId;
      }

      id = R.id.tv_teacher_content_bg;
      TextView tvTeacherContentBg = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherContentBg == null) {
        break missingId;
      }

      id = R.id.tv_teacher_sure;
      TextView tvTeacherSure = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherSure == null) {
        break missingId;
      }

      id = R.id.tv_teacher_tip;
      TextView tvTeacherTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherTip == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // contentLayout fills both the rootView and contentLayout slots, so getRoot and
      // contentLayout return the same view.
      return new DialogAgreetBinding(contentLayout, conTeacher, contentLayout,
          tvTeacherCancel, tvTeacherContentBg, tvTeacherSure, tvTeacherTip, tvMessage);
    }
    // Builds the message from the qualified resource name of the failed id, so no partly filled
    // binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
