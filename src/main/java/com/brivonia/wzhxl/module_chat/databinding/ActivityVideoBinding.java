/*
 * Holds typed references to every view of a video screen layout whose root is a ConstraintLayout,
 * so callers reach views through final fields. Both inflate methods create the layout and hand the
 * new root to bind, which is also the entry point for a view inflated elsewhere. bind first casts
 * the root, then looks up thirty-five children by id in a fixed order; the first one absent sends
 * control to a single error path that throws a NullPointerException carrying that id's resource
 * name. The instance is built only when every lookup succeeds, so all fields are non-null for its
 * whole lifetime.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import com.brivonia.wzhxl.module_chat.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityVideoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here and to contentView, so the two always
   * refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A descendant found by id, unlike contentView, which is the root itself; the constructor takes
   * contentView before conView, so the two are easy to swap by mistake.
   */
  @NonNull
  public final ConstraintLayout conView;

  /**
   * The root again, exposed publicly under this name; identical to rootView.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final AppCompatImageView imgChatScale;

  @NonNull
  public final AppCompatImageView imgChatScaleV;

  @NonNull
  public final AppCompatImageView imgChatSwitch;

  @NonNull
  public final AppCompatImageView imgVideoAvatar;

  /**
   * Declared as plain ImageView, while the other image fields are AppCompatImageView, so the view
   * under this id only has to be an ImageView.
   */
  @NonNull
  public final ImageView imgVideoBg;

  @NonNull
  public final AppCompatImageView imgVideoClose;

  @NonNull
  public final AppCompatImageView imgVideoLarge;

  @NonNull
  public final AppCompatImageView imgVideoMirror;

  @NonNull
  public final AppCompatImageView imgVideoMute;

  @NonNull
  public final AppCompatImageView imgVideoSwitch;

  @NonNull
  public final FrameLayout localVideo;

  /**
   * Typed only as View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View localVideoViewClick;

  @NonNull
  public final FrameLayout localVideoViewContainer;

  @NonNull
  public final ConstraintLayout remoteVideo;

  /**
   * Typed only as View, like localVideoViewClick, so the lookup places no class requirement on it.
   */
  @NonNull
  public final View remoteVideoViewClick;

  @NonNull
  public final FrameLayout remoteVideoViewContainer;

  @NonNull
  public final TextView tvVideoClose;

  @NonNull
  public final TextView tvVideoLarge;

  @NonNull
  public final TextView tvVideoLineSwitch;

  @NonNull
  public final TextView tvVideoMirror;

  @NonNull
  public final TextView tvVideoMute;

  @NonNull
  public final TextView tvVideoName;

  @NonNull
  public final TextView tvVideoOrder;

  /**
   * A LinearLayout despite the tv prefix; bind assigns the lookup to LinearLayout, so a view of
   * another class under this id throws ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final LinearLayout tvVideoRecord;

  @NonNull
  public final TextView tvVideoSwitch;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvVideoTimeState;

  @NonNull
  public final TextView tvVideoTip;

  @NonNull
  public final View vPosition;

  @NonNull
  public final View vVideoPoint;

  @NonNull
  public final View vVideoTop;

  @NonNull
  public final View vVideoTopBg;

  @NonNull
  public final View vVideoTopBgLocal;

  /**
   * Found under the fra_video_h5 id, so the field name and the id differ; search the layout by the
   * id when tracing this view.
   */
  @NonNull
  public final FrameLayout fraVideoH5;

  /**
   * Takes the root twice, as rootView and then as contentView, and places conView and fraVideoH5
   * ahead of the image views; this order differs from the field order, so a new view must go in at
   * matching positions here and in the call at the end of bind.
   */
  private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentView, @NonNull ConstraintLayout conView,
      @NonNull FrameLayout fraVideoH5,
      @NonNull AppCompatImageView imgChatScale, @NonNull AppCompatImageView imgChatScaleV,
      @NonNull AppCompatImageView imgChatSwitch, @NonNull AppCompatImageView imgVideoAvatar,
      @NonNull ImageView imgVideoBg, @NonNull AppCompatImageView imgVideoClose,
      @NonNull AppCompatImageView imgVideoLarge, @NonNull AppCompatImageView imgVideoMirror,
      @NonNull AppCompatImageView imgVideoMute, @NonNull AppCompatImageView imgVideoSwitch,
      @NonNull FrameLayout localVideo, @NonNull View localVideoViewClick,
      @NonNull FrameLayout localVideoViewContainer, @NonNull ConstraintLayout remoteVideo,
      @NonNull View remoteVideoViewClick, @NonNull FrameLayout remoteVideoViewContainer,
      @NonNull TextView tvVideoClose, @NonNull TextView tvVideoLarge,
      @NonNull TextView tvVideoLineSwitch, @NonNull TextView tvVideoMirror,
      @NonNull TextView tvVideoMute, @NonNull TextView tvVideoName, @NonNull TextView tvVideoOrder,
      @NonNull LinearLayout tvVideoRecord, @NonNull TextView tvVideoSwitch,
      @NonNull TextView tvVideoTime, @NonNull TextView tvVideoTimeState,
      @NonNull TextView tvVideoTip, @NonNull View vPosition, @NonNull View vVideoPoint,
      @NonNull View vVideoTop, @NonNull View vVideoTopBg, @NonNull View vVideoTopBgLocal) {
    this.rootView = rootView;
    this.conView = conView;
    this.contentView = contentView;
    this.imgChatScale = imgChatScale;
    this.imgChatScaleV = imgChatScaleV;
    this.imgChatSwitch = imgChatSwitch;
    this.imgVideoAvatar = imgVideoAvatar;
    this.imgVideoBg = imgVideoBg;
    this.imgVideoClose = imgVideoClose;
    this.imgVideoLarge = imgVideoLarge;
    this.imgVideoMirror = imgVideoMirror;
    this.imgVideoMute = imgVideoMute;
    this.imgVideoSwitch = imgVideoSwitch;
    this.localVideo = localVideo;
    this.localVideoViewClick = localVideoViewClick;
    this.localVideoViewContainer = localVideoViewContainer;
    this.remoteVideo = remoteVideo;
    this.remoteVideoViewClick = remoteVideoViewClick;
    this.remoteVideoViewContainer = remoteVideoViewContainer;
    this.tvVideoClose = tvVideoClose;
    this.tvVideoLarge = tvVideoLarge;
    this.tvVideoLineSwitch = tvVideoLineSwitch;
    this.tvVideoMirror = tvVideoMirror;
    this.tvVideoMute = tvVideoMute;
    this.tvVideoName = tvVideoName;
    this.tvVideoOrder = tvVideoOrder;
    this.tvVideoRecord = tvVideoRecord;
    this.tvVideoSwitch = tvVideoSwitch;
    this.tvVideoTime = tvVideoTime;
    this.tvVideoTimeState = tvVideoTimeState;
    this.tvVideoTip = tvVideoTip;
    this.vPosition = vPosition;
    this.vVideoPoint = vVideoPoint;
    this.vVideoTop = vVideoTop;
    this.vVideoTopBg = vVideoTopBg;
    this.vVideoTopBgLocal = vVideoTopBgLocal;
    this.fraVideoH5 = fraVideoH5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout params from the layout file are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because with attaching on it returns the parent instead of the
    // new view; attaching by hand below keeps root as the layout's own root, which bind needs for
    // its cast.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind used for views inflated elsewhere, so both routes apply the same checks and
    // build the same kind of instance.
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing-child error can be reported.
      ConstraintLayout contentView = (ConstraintLayout) rootView;

      // Each step stores the id before searching, so a null result leaves exactly this id for the
      // error path; ViewBindings.findChildViewById searches the root's descendants, not the root
      // itself.
      id = R.id.con_view;
      ConstraintLayout conView = ViewBindings.findChildViewById(rootView, id);
      if (conView == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when several views are missing only the first is
      // named: a layout lacking both fra_video_h5 and tv_video_tip reports fra_video_h5.
      id = R.id.fra_video_h5;
      FrameLayout fraVideoH5 = ViewBindings.findChildViewById(rootView, id);
      if (fraVideoH5 == null) {
        break missingId;
      }

      id = R.id.img_chat_scale;
      AppCompatImageView imgChatScale = ViewBindings.findChildViewById(rootView, id);
      if (imgChatScale == null) {
        break missingId;
      }

      id = R.id.img_chat_scale_v;
      AppCompatImageView imgChatScaleV = ViewBindings.findChildViewById(rootView, id);
      if (imgChatScaleV == null) {
        break missingId;
      }

      id = R.id.img_chat_switch;
      AppCompatImageView imgChatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgChatSwitch == null) {
        break missingId;
      }

      id = R.id.img_video_avatar;
      AppCompatImageView imgVideoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoAvatar == null) {
        break missingId;
      }

      // Assigned to ImageView, so the view under this id may be any ImageView subclass, not only
      // AppCompatImageView.
      id = R.id.img_video_bg;
      ImageView imgVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoBg == null) {
        break missingId;
      }

      id = R.id.img_video_close;
      AppCompatImageView imgVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoClose == null) {
        break missingId;
      }

      id = R.id.img_video_large;
      AppCompatImageView imgVideoLarge = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoLarge == null) {
        break missingId;
      }

      id = R.id.img_video_mirror;
      AppCompatImageView imgVideoMirror = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoMirror == null) {
        break missingId;
      }

      id = R.id.img_video_mute;
      AppCompatImageView imgVideoMute = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoMute == null) {
        break missingId;
      }

      id = R.id.img_video_switch;
      AppCompatImageView imgVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoSwitch == null) {
        break missingId;
      }

      // The local and remote groups each need three ids: the video frame, a click view and a
      // container; any one missing stops the whole bind.
      id = R.id.local_video;
      FrameLayout localVideo = ViewBindings.findChildViewById(rootView, id);
      if (localVideo == null) {
        break missingId;
      }

      id = R.id.local_video_view_click;
      View localVideoViewClick = ViewBindings.findChildViewById(rootView, id);
      if (localVideoViewClick == null) {
        break missingId;
      }

      id = R.id.local_video_view_container;
      FrameLayout localVideoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (localVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.remote_video;
      ConstraintLayout remoteVideo = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideo == null) {
        break missingId;
      }

      id = R.id.remote_video_view_click;
      View remoteVideoViewClick = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoViewClick == null) {
        break missingId;
      }

      id = R.id.remote_video_view_container;
      FrameLayout remoteVideoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_video_close;
      TextView tvVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoClose == null) {
        break missingId;
      }

      id = R.id.tv_video_large;
      TextView tvVideoLarge = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLarge == null) {
        break missingId;
      }

      id = R.id.tv_video_line_switch;
      TextView tvVideoLineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoLineSwitch == null) {
        break missingId;
      }

      id = R.id.tv_video_mirror;
      TextView tvVideoMirror = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMirror == null) {
        break missingId;
      }

      id = R.id.tv_video_mute;
      TextView tvVideoMute = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMute == null) {
        break missingId;
      }

      id = R.id.tv_video_name;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoName == null) {
        break missingId;
      }

      id = R.id.tv_video_order;
      TextView tvVideoOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoOrder == null) {
        break missingId;
      }

      id = R.id.tv_video_record;
      // The declared type here is LinearLayout, not TextView, so a TextView under this id fails
      // the cast rather than the null check.
      LinearLayout tvVideoRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoRecord == null) {
        break missingId;
      }

      id = R.id.tv_video_switch;
      TextView tvVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSwitch == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_video_time_state;
      TextView tvVideoTimeState = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTimeState == null) {
        break missingId;
      }

      id = R.id.tv_video_tip;
      TextView tvVideoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTip == null) {
        break missingId;
      }

      id = R.id.v_position;
      View vPosition = ViewBindings.findChildViewById(rootView, id);
      if (vPosition == null) {
        break missingId;
      }

      id = R.id.v_video_point;
      View vVideoPoint = ViewBindings.findChildViewById(rootView, id);
      if (vVideoPoint == null) {
        break missingId;
      }

      id = R.id.v_video_top;
      View vVideoTop = ViewBindings.findChildViewById(rootView, id);
      if (vVideoTop == null) {
        break missingId;
      }

      id = R.id.v_video_top_bg;
      View vVideoTopBg = ViewBindings.findChildViewById(rootView, id);
      if (vVideoTopBg == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all thirty-five children exist.
      id = R.id.v_video_top_bg_local;
      View vVideoTopBgLocal = ViewBindings.findChildViewById(rootView, id);
      if (vVideoTopBgLocal == null) {
        break missingId;
      }

      // contentView fills both the rootView and contentView slots; arguments are positional, so
      // swapping contentView and conView here would still compile yet bind the wrong views.
      return new ActivityVideoBinding(contentView, contentView, conView, fraVideoH5,
          imgChatScale, imgChatScaleV, imgChatSwitch, imgVideoAvatar, imgVideoBg, imgVideoClose,
          imgVideoLarge, imgVideoMirror, imgVideoMute, imgVideoSwitch, localVideo,
          localVideoViewClick, localVideoViewContainer, remoteVideo, remoteVideoViewClick,
          remoteVideoViewContainer, tvVideoClose, tvVideoLarge, tvVideoLineSwitch, tvVideoMirror,
          tvVideoMute, tvVideoName, tvVideoOrder, tvVideoRecord, tvVideoSwitch, tvVideoTime,
          tvVideoTimeState, tvVideoTip, vPosition, vVideoPoint, vVideoTop, vVideoTopBg,
          vVideoTopBgLocal);
    }
    // Reached only through a break; getResourceName turns the failed id into its qualified
    // package:type/entry name, so the message names the absent layout entry rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
