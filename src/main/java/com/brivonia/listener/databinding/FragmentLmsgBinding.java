/*
 * Binds eight child views of a LinearLayout root to typed fields: two images, a LinearLayout, two
 * text views, a plain View, a MagicIndicator and a ViewPager. bind resolves them in a fixed order.
 * It either returns a fully populated binding or throws naming the first id it could not find, so
 * no binding exists with a field left null.
 */
package com.brivonia.listener.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brivonia.listener.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentLmsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgMsgClick;

  @NonNull
  public final LinearLayout linTalkMsg;

  @NonNull
  public final MagicIndicator magicMsg;

  /**
   * bind looks this up by the id tv_talk_msg_close, so the field name and the layout id do not
   * match.
   */
  @NonNull
  public final ImageView imgTalkMsgClose;

  @NonNull
  public final TextView tvTalkMsgOpen;

  @NonNull
  public final TextView tvTitleNumb;

  /**
   * Typed as a plain View, so the layout may use any view class under v_state_msg without a cast
   * failure here.
   */
  @NonNull
  public final View vStateMsg;

  @NonNull
  public final ViewPager vpMsg;

  private FragmentLmsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgMsgClick,
      @NonNull LinearLayout linTalkMsg, @NonNull MagicIndicator magicMsg,
      @NonNull ImageView imgTalkMsgClose, @NonNull TextView tvTalkMsgOpen,
      @NonNull TextView tvTitleNumb, @NonNull View vStateMsg, @NonNull ViewPager vpMsg) {
    this.rootView = rootView;
    this.imgMsgClick = imgMsgClick;
    this.linTalkMsg = linTalkMsg;
    this.magicMsg = magicMsg;
    this.imgTalkMsgClose = imgTalkMsgClose;
    this.tvTalkMsgOpen = tvTalkMsgOpen;
    this.tvTitleNumb = tvTitleNumb;
    this.vStateMsg = vStateMsg;
    this.vpMsg = vpMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLmsgBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name
    int id;
    // Lookups run in constructor-argument order. If both img_msg_click and vp_msg were absent, the
    // error would name img_msg_click, because the first break wins.
    missingId: {
      id = R.id.img_msg_click;
      ImageView imgMsgClick = ViewBindings.findChildViewById(rootView, id);
      if (imgMsgClick == null) {
        break missingId;
      }

      id = R.id.lin_talk_msg;
      LinearLayout linTalkMsg = ViewBindings.findChildViewById(rootView, id);
      if (linTalkMsg == null) {
        break missingId;
      }

      id = R.id.magic_msg;
      MagicIndicator magicMsg = ViewBindings.findChildViewById(rootView, id);
      if (magicMsg == null) {
        break missingId;
      }

      id = R.id.tv_talk_msg_close;
      ImageView imgTalkMsgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgTalkMsgClose == null) {
        break missingId;
      }

      id = R.id.tv_talk_msg_open;
      TextView tvTalkMsgOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkMsgOpen == null) {
        break missingId;
      }

      id = R.id.tv_title_numb;
      TextView tvTitleNumb = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNumb == null) {
        break missingId;
      }

      id = R.id.v_state_msg;
      View vStateMsg = ViewBindings.findChildViewById(rootView, id);
      if (vStateMsg == null) {
        break missingId;
      }

      id = R.id.vp_msg;
      ViewPager vpMsg = ViewBindings.findChildViewById(rootView, id);
      if (vpMsg == null) {
        break missingId;
      }

      // Casting rootView assumes the inflated layout's root is a LinearLayout. If it is not, a
      // ClassCastException is thrown here.
      return new FragmentLmsgBinding((LinearLayout) rootView, imgMsgClick, linTalkMsg, magicMsg,
          imgTalkMsgClose, tvTalkMsgOpen, tvTitleNumb, vStateMsg, vpMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
