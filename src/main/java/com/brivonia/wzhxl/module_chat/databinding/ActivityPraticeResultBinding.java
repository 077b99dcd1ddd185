/*
 * Gives typed access to the views of the practice result layout. The constructor is private, so
 * the static bind method is the only way to get an instance. It looks up thirteen child views by
 * id, one after another, under a ScrollView root. It then either passes all of them to the
 * constructor or stops at the first one it cannot find. Every field is final and set once, so none
 * of them is null after bind returns. getRoot hands back the root view that was passed to bind.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.brivonia.wzhxl.module_chat.R;

/**
 * View binding for activity_pratice_result: the practice result (PraticeResultActivity).
 */
public final class ActivityPraticeResultBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as a ScrollView. It is not looked up by id, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvPracticeTitle;

  /**
   * playerOrigin and playerRecord are two separate PlayerView widgets found under different ids,
   * so each can show its own media.
   */
  @NonNull
  public final PlayerView playerOrigin;

  @NonNull
  public final PlayerView playerRecord;

  @NonNull
  public final TextView tvPlayState;

  @NonNull
  public final ProgressBar progressPlay;

  @NonNull
  public final LinearLayout llSubRecords;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvFeedbackTime;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvRecordDuration;

  @NonNull
  public final TextView tvPlayFeedback;

  @NonNull
  public final TextView tvPostFeedback;

  private ActivityPraticeResultBinding(@NonNull ScrollView rootView, @NonNull TextView tvPracticeTitle, @NonNull PlayerView playerOrigin, @NonNull PlayerView playerRecord, @NonNull TextView tvPlayState, @NonNull ProgressBar progressPlay, @NonNull LinearLayout llSubRecords, @NonNull TextView tvLike, @NonNull TextView tvFeedbackTime, @NonNull EditText etFeedback, @NonNull TextView tvRecord, @NonNull TextView tvRecordDuration, @NonNull TextView tvPlayFeedback, @NonNull TextView tvPostFeedback) {
    this.rootView = rootView;
    this.tvPracticeTitle = tvPracticeTitle;
    this.playerOrigin = playerOrigin;
    this.playerRecord = playerRecord;
    this.tvPlayState = tvPlayState;
    this.progressPlay = progressPlay;
    this.llSubRecords = llSubRecords;
    this.tvLike = tvLike;
    this.tvFeedbackTime = tvFeedbackTime;
    this.etFeedback = etFeedback;
    this.tvRecord = tvRecord;
    this.tvRecordDuration = tvRecordDuration;
    this.tvPlayFeedback = tvPlayFeedback;
    this.tvPostFeedback = tvPostFeedback;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPraticeResultBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that when a lookup returns null this names the view that was
    // missing when the error is built below.
    int id;
    // Any failed lookup breaks out of this labelled block, past the return, to the error code.
    // Leaving the block normally always means returning a binding.
    missingId: {
      id = R.id.tv_practice_title;
      TextView tvPracticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeTitle == null) {
        break missingId;
      }

      id = R.id.player_origin;
      PlayerView playerOrigin = ViewBindings.findChildViewById(rootView, id);
      if (playerOrigin == null) {
        break missingId;
      }

      id = R.id.player_record;
      PlayerView playerRecord = ViewBindings.findChildViewById(rootView, id);
      if (playerRecord == null) {
        break missingId;
      }

      id = R.id.tv_play_state;
      // Lookups run in field order and stop at the first null. If tv_play_state and tv_like were
      // both missing, only tv_play_state would be reported, because tv_like is never reached.
      TextView tvPlayState = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayState == null) {
        break missingId;
      }

      id = R.id.progress_play;
      ProgressBar progressPlay = ViewBindings.findChildViewById(rootView, id);
      if (progressPlay == null) {
        break missingId;
      }

      id = R.id.ll_sub_records;
      LinearLayout llSubRecords = ViewBindings.findChildViewById(rootView, id);
      if (llSubRecords == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_feedback_time;
      TextView tvFeedbackTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTime == null) {
        break missingId;
      }

      id = R.id.et_feedback;
      // findChildViewById returns a generic type, so a view under et_feedback that is not an
      // EditText throws ClassCastException at this assignment rather than returning null.
      EditText etFeedback = ViewBindings.findChildViewById(rootView, id);
      if (etFeedback == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_duration;
      TextView tvRecordDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDuration == null) {
        break missingId;
      }

      id = R.id.tv_play_feedback;
      TextView tvPlayFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayFeedback == null) {
        break missingId;
      }

      id = R.id.tv_post_feedback;
      TextView tvPostFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvPostFeedback == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. Another root type throws
      // ClassCastException here even when every child was found.
      return new ActivityPraticeResultBinding((ScrollView) rootView, tvPracticeTitle, playerOrigin, playerRecord, tvPlayState, progressPlay, llSubRecords, tvLike, tvFeedbackTime, etFeedback, tvRecord, tvRecordDuration, tvPlayFeedback, tvPostFeedback);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName
    // expands it to the full package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as an immediate exception from bind, not as a null field later
    // on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
