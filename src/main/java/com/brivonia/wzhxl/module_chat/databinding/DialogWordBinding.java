/*
 * Binds the dialog that creates or edits a quick phrase: title, text field, create and cancel.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Every field is final and set once by the private constructor, so an instance exists only through
 * bind and always holds all six child views.
 */
public final class DialogWordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linWord;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout fraEdit;

  @NonNull
  public final EditText etWord;

  @NonNull
  public final TextView tvWordCreate;

  @NonNull
  public final TextView tvWordCancel;

  private DialogWordBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linWord, @NonNull TextView tvTitle, @NonNull FrameLayout fraEdit, @NonNull EditText etWord, @NonNull TextView tvWordCreate, @NonNull TextView tvWordCancel) {
    this.rootView = rootView;
    this.linWord = linWord;
    this.tvTitle = tvTitle;
    this.fraEdit = fraEdit;
    this.etWord = etWord;
    this.tvWordCreate = tvWordCreate;
    this.tvWordCancel = tvWordCancel;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the six children in a fixed order with ViewBindings.findChildViewById, which searches
   * below rootView, not rootView itself; the first view not found ends the search.
   */
  @NonNull
  public static DialogWordBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.lin_word;
      // The generic lookup is cast on assignment, so a view with this id but another type throws
      // ClassCastException here instead of breaking out.
      LinearLayout linWord = ViewBindings.findChildViewById(rootView, id);
      if (linWord == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.fra_edit;
      FrameLayout fraEdit = ViewBindings.findChildViewById(rootView, id);
      if (fraEdit == null) {
        break missingId;
      }

      id = R.id.et_word;
      EditText etWord = ViewBindings.findChildViewById(rootView, id);
      if (etWord == null) {
        break missingId;
      }

      id = R.id.tv_word_create;
      TextView tvWordCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCreate == null) {
        break missingId;
      }

      id = R.id.tv_word_cancel;
      TextView tvWordCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvWordCancel == null) {
        break missingId;
      }

      // Requires a FrameLayout root; this cast runs only after all six children are found.
      return new DialogWordBinding((FrameLayout) rootView, linWord, tvTitle, fraEdit, etWord, tvWordCreate, tvWordCancel);
    }
    // Example: with tv_title absent, id is R.id.tv_title here and the message names that resource
    // in its package:id/tv_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
