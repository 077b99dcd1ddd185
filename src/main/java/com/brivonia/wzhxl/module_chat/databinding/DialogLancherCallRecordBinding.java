/*
 * Binds the recorded-call popup: the callee's name, launch, video and voice call, cancel and close.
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
 * Created only by bind. It keeps the FrameLayout root plus seven child views, each final and
 * non-null after a successful bind.
 */
public final class DialogLancherCallRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linLaunch;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView imgLaunch;

  /**
   * Here the video and voice calls are two TextViews, unlike the FrameLayout choices of the call
   * popup's binding, so code handling both popups cannot use one field type for them.
   */
  @NonNull
  public final TextView btnVideoCall;

  @NonNull
  public final TextView btnVoiceCall;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView imgClose;

  private DialogLancherCallRecordBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linLaunch, @NonNull TextView tvName, @NonNull ImageView imgLaunch, @NonNull TextView btnVideoCall, @NonNull TextView btnVoiceCall, @NonNull TextView btnCancel, @NonNull ImageView imgClose) {
    this.rootView = rootView;
    this.linLaunch = linLaunch;
    this.tvName = tvName;
    this.imgLaunch = imgLaunch;
    this.btnVideoCall = btnVideoCall;
    this.btnVoiceCall = btnVoiceCall;
    this.btnCancel = btnCancel;
    this.imgClose = imgClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLancherCallRecordBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    // Any null lookup breaks out of this block, skipping the constructor. The block itself always
    // ends in a return.
    missingId: {
      // Uses the same lin_launch id as the call popup's binding. The search stays under this
      // rootView, so only this popup's view is found.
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

      id = R.id.img_launch;
      ImageView imgLaunch = ViewBindings.findChildViewById(rootView, id);
      if (imgLaunch == null) {
        break missingId;
      }

      // Lookups stop at the first null. With btn_video_call and btn_cancel both absent, only
      // btn_video_call is reported.
      id = R.id.btn_video_call;
      TextView btnVideoCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoCall == null) {
        break missingId;
      }

      id = R.id.btn_voice_call;
      TextView btnVoiceCall = ViewBindings.findChildViewById(rootView, id);
      if (btnVoiceCall == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to FrameLayout throws
      // ClassCastException if the layout root is another type.
      return new DialogLancherCallRecordBinding((FrameLayout) rootView, linLaunch, tvName, imgLaunch, btnVideoCall, btnVoiceCall, btnCancel, imgClose);
    }
    // Reached through a break, with id naming the missing view. getResourceName turns it into the
    // full resource name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
