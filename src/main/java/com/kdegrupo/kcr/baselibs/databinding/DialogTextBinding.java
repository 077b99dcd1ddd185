/*
 * Gives typed access to a text dialog layout rooted in a FrameLayout: a LinearLayout container, a
 * close ImageView, title and content TextViews and a RecyclerView. bind finds the five ids in that
 * order under the root and builds the binding only when all are present. The first missing one is
 * named in a NullPointerException.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for dialog_text: the text popup a web page opens (title, text, pictures).
 */
public final class DialogTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  /**
   * Only found here; this binding attaches no adapter or layout manager, so callers must set them
   * before any items can appear.
   */
  @NonNull
  public final RecyclerView recyclerPics;

  private DialogTextBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linText, @NonNull ImageView closeButton, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull RecyclerView recyclerPics) {
    this.rootView = rootView;
    this.linText = linText;
    this.closeButton = closeButton;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.recyclerPics = recyclerPics;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a root already inflated from the matching layout; passing another layout's root fails
   * at the first id it lacks, e.g. lin_text.
   */
  @NonNull
  public static DialogTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lin_text;
      LinearLayout linText = ViewBindings.findChildViewById(rootView, id);
      if (linText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.recycler_pics;
      RecyclerView recyclerPics = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPics == null) {
        break missingId;
      }

      // Reached once all five lookups have succeeded; the root cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new DialogTextBinding((FrameLayout) rootView, linText, closeButton, tvTitle, tvContent, recyclerPics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
