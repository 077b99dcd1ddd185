/*
 * Binds a LinearLayout, a SwitchCompat and a TextView found below a LinearLayout root. bind looks
 * them up in that order and throws, naming the first absent ID.
 */
package com.brivonia.login_ali.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.login_ali.R;

/**
 * View binding for activity_quick_setting: the quick login setting.
 */
public final class ActivityQuickSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFinger;

  /**
   * Typed as the AndroidX SwitchCompat, so the view under switch_finger must be that class or a
   * subclass. A platform Switch there would fail the cast on the assignment in bind.
   */
  @NonNull
  public final SwitchCompat switchFinger;

  @NonNull
  public final TextView tvTip;

  private ActivityQuickSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llFinger, @NonNull SwitchCompat switchFinger, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.llFinger = llFinger;
    this.switchFinger = switchFinger;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_finger;
      // llFinger is a separate LinearLayout below the root. Because the search starts under the
      // root, the root's own LinearLayout cannot satisfy this lookup even if it carried the ID.
      LinearLayout llFinger = ViewBindings.findChildViewById(rootView, id);
      if (llFinger == null) {
        break missingId;
      }

      id = R.id.switch_finger;
      SwitchCompat switchFinger = ViewBindings.findChildViewById(rootView, id);
      if (switchFinger == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      return new ActivityQuickSettingBinding((LinearLayout) rootView, llFinger, switchFinger, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
