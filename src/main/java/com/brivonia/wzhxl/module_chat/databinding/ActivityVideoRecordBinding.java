/*
 * Binds a video recording layout whose root is a ConstraintLayout to typed fields for its image
 * buttons, a SurfaceView, a media3 PlayerView, a MagicProgressCircle, two texts and two plain
 * views. bind casts the root first, then looks up eleven children by id in a fixed order and stops
 * at the first one missing, throwing a NullPointerException that names that id's resource. The
 * instance is built only after every lookup succeeds, so each field is non-null.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import com.brivonia.wzhxl.module_chat.R;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.des.widget.views.progress.MagicProgressCircle;

public final class ActivityVideoRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgVideoRecordBack;

  @NonNull
  public final ImageView imgVideoRecordCancel;

  @NonNull
  public final ImageView imgVideoRecordSwitch;

  @NonNull
  public final ImageView imgVideoTalkPhoto;

  @NonNull
  public final MagicProgressCircle magicRecord;

  /**
   * The root itself; bind passes the same cast view for both rootView and this field.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final SurfaceView surfaceRecord;

  /**
   * A media3 PlayerView despite the surface prefix; the lookup in bind requires that class or a
   * subclass under this id.
   */
  @NonNull
  public final PlayerView surfaceRecordPlay;

  @NonNull
  public final TextView tvVideoRecordText;

  @NonNull
  public final TextView tvVideoSent;

  @NonNull
  public final View vVideoInline;

  @NonNull
  public final View vVideoOut;

  /**
   * Takes the root twice, first as rootView and then as contentView; the order differs from the
   * field order, so keep the call in bind aligned with it when adding views.
   */
  private ActivityVideoRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull ImageView imgVideoRecordBack,
      @NonNull ImageView imgVideoRecordCancel, @NonNull ImageView imgVideoRecordSwitch,
      @NonNull ImageView imgVideoTalkPhoto, @NonNull MagicProgressCircle magicRecord,
      @NonNull SurfaceView surfaceRecord, @NonNull PlayerView surfaceRecordPlay,
      @NonNull TextView tvVideoRecordText, @NonNull TextView tvVideoSent, @NonNull View vVideoInline,
      @NonNull View vVideoOut) {
    this.rootView = rootView;
    this.imgVideoRecordBack = imgVideoRecordBack;
    this.imgVideoRecordCancel = imgVideoRecordCancel;
    this.imgVideoRecordSwitch = imgVideoRecordSwitch;
    this.imgVideoTalkPhoto = imgVideoTalkPhoto;
    this.magicRecord = magicRecord;
    this.contentView = contentView;
    this.surfaceRecord = surfaceRecord;
    this.surfaceRecordPlay = surfaceRecordPlay;
    this.tvVideoRecordText = tvVideoRecordText;
    this.tvVideoSent = tvVideoSent;
    this.vVideoInline = vVideoInline;
    this.vVideoOut = vVideoOut;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoRecordBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      // Casting before any lookup means a root of another class fails with ClassCastException
      // rather than a missing-view error.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      // Each id is stored before its search so a null result leaves the failing id for the error
      // path; the search covers the root's descendants only.
      id = R.id.img_video_record_back;
      ImageView imgVideoRecordBack = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoRecordBack == null) {
        break missingId;
      }

      id = R.id.img_video_record_cancel;
      ImageView imgVideoRecordCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoRecordCancel == null) {
        break missingId;
      }

      id = R.id.img_video_record_switch;
      ImageView imgVideoRecordSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoRecordSwitch == null) {
        break missingId;
      }

      id = R.id.img_video_talk_photo;
      ImageView imgVideoTalkPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoTalkPhoto == null) {
        break missingId;
      }

      id = R.id.magic_record;
      // The view under this id must be a MagicProgressCircle or a subclass, or the assignment
      // throws ClassCastException rather than reaching the null check.
      MagicProgressCircle magicRecord = ViewBindings.findChildViewById(rootView, id);
      if (magicRecord == null) {
        break missingId;
      }

      id = R.id.surface_record;
      // The SurfaceView and the PlayerView need separate ids; a layout holding only one of them
      // stops bind at the other.
      SurfaceView surfaceRecord = ViewBindings.findChildViewById(rootView, id);
      if (surfaceRecord == null) {
        break missingId;
      }

      id = R.id.surface_record_play;
      PlayerView surfaceRecordPlay = ViewBindings.findChildViewById(rootView, id);
      if (surfaceRecordPlay == null) {
        break missingId;
      }

      id = R.id.tv_video_record_text;
      TextView tvVideoRecordText = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoRecordText == null) {
        break missingId;
      }

      id = R.id.tv_video_sent;
      TextView tvVideoSent = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSent == null) {
        break missingId;
      }

      id = R.id.v_video_inline;
      View vVideoInline = ViewBindings.findChildViewById(rootView, id);
      if (vVideoInline == null) {
        break missingId;
      }

      id = R.id.v_video_out;
      View vVideoOut = ViewBindings.findChildViewById(rootView, id);
      if (vVideoOut == null) {
        break missingId;
      }

      // contentView fills both root slots, so getRoot and contentView return the same view.
      return new ActivityVideoRecordBinding(contentView, contentView, imgVideoRecordBack,
          imgVideoRecordCancel, imgVideoRecordSwitch, imgVideoTalkPhoto, magicRecord,
          surfaceRecord, surfaceRecordPlay, tvVideoRecordText, tvVideoSent, vVideoInline, vVideoOut);
    }
    // Reached only by a break; turns the last id into its qualified resource name for the message,
    // so the error shows which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
