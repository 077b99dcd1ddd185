/*
 * Binds an inflated splash layout with a FrameLayout root to a LinearLayout and a TextView found
 * by id. bind uses nested checks instead of a labeled block, with the same outcome: if both views
 * are found it builds the binding, otherwise an exception names the missing one.
 */
package com.kdegrupo.kcr.baselibs.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kdegrupo.kcr.baselibs.R;

/**
 * View binding for activity_splash: b is the retry bar, c its button.
 */
public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView c;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout b,
      @NonNull TextView c) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id = R.id.ll_splash_retry;
    LinearLayout b = ViewBindings.findChildViewById(rootView, id);
    if (b != null) {
      id = R.id.tv_splash_retry;
      TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c != null) {
        return new ActivitySplashBinding((FrameLayout) rootView, b, c);
      }
    }
    // Reached when either lookup returned null; id is whichever was tried last, e.g.
    // ll_splash_retry when the first failed, tv_splash_retry when only the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
