/*
 * Binds the call popup: the callee's name, video and voice choices, launch, cancel and close.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Made only through bind. It holds the FrameLayout root and seven child views, all final and
 * non-null once built.
 */
public final class DialogLancherCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linLaunch;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as FrameLayout, so the view under fra_launch_video must be a FrameLayout or a
   * subclass. Any other type throws ClassCastException at its assignment in bind.
   */
  @NonNull
  public final FrameLayout fraLaunchVideo;

  @NonNull
  public final FrameLayout fraLaunchAudio;

  @NonNull
  public final TextView tvLaunch;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final ImageView imgClose;

  /**
   * Private, so only bind calls it, passing views it has already checked for null.
   */
  private DialogLancherCallBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linLaunch, @NonNull TextView tvName, @NonNull FrameLayout fraLaunchVideo, @NonNull FrameLayout fraLaunchAudio, @NonNull TextView tvLaunch, @NonNull TextView tvCancel, @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.linLaunch = linLaunch;
    this.tvName = tvName;
    this.fraLaunchVideo = fraLaunchVideo;
    this.fraLaunchAudio = fraLaunchAudio;
    this.tvLaunch = tvLaunch;
    this.tvCancel = tvCancel;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLancherCallBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // The labelled block lets any null lookup skip the constructor call and fall through to the
    // error.
    missingId: {
      // lin_launch and img_close are also looked up by the recorded-call and agreement popup
      // bindings. Each bind searches only under its own rootView, so the shared ids do not
      // collide.
      id = R.id.lin_launch;
      LinearLayout linLaunch = ViewBindings.findChildViewById(rootView, id);
      if (linLaunch == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.fra_launch_video;
      FrameLayout fraLaunchVideo = ViewBindings.findChildViewById(rootView, id);
      if (fraLaunchVideo == null) {
        break missingId;
      }

      id = R.id.fra_launch_audio;
      FrameLayout fraLaunchAudio = ViewBindings.findChildViewById(rootView, id);
      if (fraLaunchAudio == null) {
        break missingId;
      }

      id = R.id.tv_launch;
      TextView tvLaunch = ViewBindings.findChildViewById(rootView, id);
      if (tvLaunch == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The cast assumes the layout's root is a
      // FrameLayout.
      return new DialogLancherCallBinding((FrameLayout) rootView, linLaunch, tvName, fraLaunchVideo, fraLaunchAudio, tvLaunch, tvCancel, imgClose);
    }
    // id still holds the failed lookup. For example, it is R.id.tv_launch if lin_launch, tv_name
    // and both choices were found but tv_launch was not. getResourceName expands it to the full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
