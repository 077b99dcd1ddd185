/*
 * Binds the quick-phrase panel: the phrase list, the add-phrase and agreement rows and the send button.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.R;

/**
 * Fields are final and assigned once in the private constructor; bind is the only way to get an
 * instance, and it fills the root and all five child views.
 */
public final class FragmentChatWordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout linPopWord;

  @NonNull
  public final LinearLayout linCreateWord;

  @NonNull
  public final LinearLayout linAgreet;

  @NonNull
  public final TextView tvSend;

  private FragmentChatWordBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout linPopWord, @NonNull LinearLayout linCreateWord, @NonNull LinearLayout linAgreet, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.linPopWord = linPopWord;
    this.linCreateWord = linCreateWord;
    this.linAgreet = linAgreet;
    this.tvSend = tvSend;
  }

  /**
   * Returns the root typed as FrameLayout, narrowing ViewBinding's View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Finds the five children below rootView in this order; the recycler_view id is also used by
   * other bindings, but each lookup searches only under the root passed in.
   */
  @NonNull
  public static FragmentChatWordBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.lin_pop_word;
      LinearLayout linPopWord = ViewBindings.findChildViewById(rootView, id);
      if (linPopWord == null) {
        break missingId;
      }

      id = R.id.lin_create_word;
      LinearLayout linCreateWord = ViewBindings.findChildViewById(rootView, id);
      if (linCreateWord == null) {
        break missingId;
      }

      // lin_agreet is looked up fourth, so if both it and tv_send are absent the message names
      // lin_agreet.
      id = R.id.lin_agreet;
      LinearLayout linAgreet = ViewBindings.findChildViewById(rootView, id);
      if (linAgreet == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other layout fails this cast with ClassCastException
      // once all children exist.
      return new FragmentChatWordBinding((FrameLayout) rootView, recyclerView, linPopWord, linCreateWord, linAgreet, tvSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the full resource name, for example package:id/tv_send when
    // only tv_send is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
