/*
 * Gives the answer screen typed access to the root LinearLayout of activity_answer and to eleven
 * views under it, so the screen makes no findViewById calls of its own. bind looks up each id in a
 * fixed order inside a labelled block. The first lookup that returns null breaks out of the block
 * with that id still set. The code after the block turns that id into a readable resource name for
 * the exception. getRoot returns the view that bind was given.
 */
package com.brivonia.community.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.community.R;

/**
 * View binding for activity_answer.xml: the views its screen looks up.
 */
public final class ActivityAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText b;

  @NonNull
  public final LinearLayout c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final ScrollView e;

  @NonNull
  public final TextView h;

  @NonNull
  public final TextView i;

  @NonNull
  public final TextView j;

  @NonNull
  public final TextView k;

  @NonNull
  public final TextView m;

  @NonNull
  public final TextView n;

  @NonNull
  public final View q;

  /**
   * The constructor is private, so every instance comes from bind, which passes views already
   * checked for null in the order of the fields.
   */
  private ActivityAnswerBinding(@NonNull LinearLayout rootView, @NonNull EditText b, @NonNull LinearLayout c, @NonNull ImageView d, @NonNull ScrollView e, @NonNull TextView h, @NonNull TextView i, @NonNull TextView j, @NonNull TextView k, @NonNull TextView m, @NonNull TextView n, @NonNull View q) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.h = h;
    this.i = i;
    this.j = j;
    this.k = k;
    this.m = m;
    this.n = n;
    this.q = q;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws NullPointerException naming the first missing id. */
  @NonNull
  public static ActivityAnswerBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that after a break it still holds the id that failed.
    // For example, it holds R.id.tv_answer_count if that is the first view that cannot be found.
    int id;
    missingId: {
      id = R.id.et_answer_content;
      // findChildViewById searches the views below rootView. The assignment casts the result to
      // the declared type, so a view of another type fails with ClassCastException rather than the
      // missing-id message.
      EditText b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.layout_answer_bottom;
      LinearLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.iv_answer_back;
      ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.layout_answer_content;
      ScrollView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_answer_anonymous;
      TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.tv_answer_count;
      TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.tv_answer_question;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.tv_answer_title;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      id = R.id.tv_answer_save_draft;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.tv_answer_publish;
      TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.view_answer_status_bar;
      View q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      // This line is reached only when all eleven lookups succeed. The cast assumes the layout's
      // root is a LinearLayout.
      return new ActivityAnswerBinding((LinearLayout) rootView, b, c, d, e, h, i, j, k, m, n, q);
    }
    // getResourceName gives the full package:type/name form, so the message names the view rather
    // than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
