/*
 * Binds the service agreement popup: the list of the order's agreements and its close button.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Made only by bind. It holds the FrameLayout root, linLaunch, imgClose and the RecyclerView, all
 * final.
 */
public final class DialogServiceAgreeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linLaunch;

  @NonNull
  public final ImageView imgClose;

  /**
   * Only found here. This binding sets no adapter or layout manager on it, so the list stays empty
   * until one is set.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private DialogServiceAgreeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linLaunch, @NonNull ImageView imgClose, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.linLaunch = linLaunch;
    this.imgClose = imgClose;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServiceAgreeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // Three lookups run in order. The first null breaks out to the error, so the constructor never
    // receives a missing view.
    missingId: {
      id = R.id.lin_launch;
      LinearLayout linLaunch = ViewBindings.findChildViewById(rootView, id);
      if (linLaunch == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root, otherwise ClassCastException is thrown here.
      return new DialogServiceAgreeBinding((FrameLayout) rootView, linLaunch, imgClose, recyclerView);
    }
    // id names the missing view, for example recycler_view when only it is absent. getResourceName
    // gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
