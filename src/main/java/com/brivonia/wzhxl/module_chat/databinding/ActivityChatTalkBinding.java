/*
 * Binds a chat screen layout whose root is a FrameLayout to typed references for 60 views. The
 * static bind method looks up 59 children by id in a fixed order and stops at the first one that
 * is absent, throwing an error that names it. Only when every lookup succeeds does it pass the
 * views to the private constructor. The resulting object holds final references, so callers reach
 * views through its fields instead of repeated lookups, and getRoot returns the same root view
 * that was given to bind.
 */
package com.brivonia.wzhxl.module_chat.databinding;

import com.brivonia.wzhxl.module_chat.R;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivonia.wzhxl.module_chat.MyBubble;
import com.brivonia.wzhxl.module_chat.audio.Visualizer;

import io.github.florent37.shapeofview.shapes.ArcView;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Every public field is
 * final and, when built through bind, refers to a view that was actually found, so reading a field
 * needs no null check.
 */
public final class ActivityChatTalkBinding implements ViewBinding {
  /**
   * The view passed to bind, stored as a FrameLayout because bind casts it; getRoot returns this
   * same object unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * First child looked up in bind; if it is absent, the error names its id and none of the other
   * lookups run.
   */
  @NonNull
  public final MyBubble bubbleChat;

  @NonNull
  public final ConstraintLayout conTalkOn;

  @NonNull
  public final ConstraintLayout conVideoAppointment;

  @NonNull
  public final ConstraintLayout conVideoTeacher;

  @NonNull
  public final EditText etChatEdit;

  @NonNull
  public final FrameLayout fraChatFun;

  @NonNull
  public final FrameLayout fraChatSent;

  @NonNull
  public final FrameLayout fraChatWarn;

  @NonNull
  public final FrameLayout fraTalkInput;

  @NonNull
  public final FrameLayout fraTalkWave;

  @NonNull
  public final AppCompatImageView imgChatEmj;

  @NonNull
  public final AppCompatImageView imgChatFun;

  @NonNull
  public final ImageView imgChatQuoteClear;

  @NonNull
  public final ImageView imgChatSetting;

  @NonNull
  public final AppCompatImageView imgChatVoice;

  @NonNull
  public final AppCompatImageView imgChatWord;

  @NonNull
  public final ImageView imgEarTitle;

  @NonNull
  public final ImageView imgMsgBack;

  @NonNull
  public final ImageView imgTalkCancel;

  @NonNull
  public final ImageView imgTalkOn;

  @NonNull
  public final ImageView imgTeacherAvater;

  @NonNull
  public final ImageView imgVideoAppointment;

  /**
   * Not filled by a child lookup: bind assigns the root view itself here, so llContent and getRoot
   * return the same object.
   */
  @NonNull
  public final FrameLayout llContent;

  @NonNull
  public final LinearLayout linChatBottom;

  @NonNull
  public final LinearLayout linChatQuote;

  @NonNull
  public final LinearLayout linState;

  @NonNull
  public final LinearLayout linTalkFirst;

  @NonNull
  public final ProgressBar progressState;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final TextView tvChatDel;

  @NonNull
  public final TextView tvChatNewMsg;

  @NonNull
  public final TextView tvChatQuoteText;

  @NonNull
  public final TextView tvChatSent;

  @NonNull
  public final TextView tvChatState;

  @NonNull
  public final TextView tvChatTalk;

  @NonNull
  public final TextView tvMsgDelCancel;

  @NonNull
  public final AppCompatTextView tvNavbarTitle;

  @NonNull
  public final TextView tvTalk;

  @NonNull
  public final TextView tvTalkCount;

  @NonNull
  public final TextView tvTalkOnText;

  @NonNull
  public final TextView tvTalkRelease;

  @NonNull
  public final TextView tvTeacherInfo;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTeacherOrder;

  @NonNull
  public final TextView tvTeacherUserOrder;

  @NonNull
  public final TextView tvVideoAppointment;

  @NonNull
  public final TextView tvVideoMoreTime;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Declared as plain View, so any view class found under the v_point id satisfies this lookup;
   * vState and vTalkTouch behave the same way.
   */
  @NonNull
  public final View vPoint;

  @NonNull
  public final View vState;

  @NonNull
  public final ArcView vTalkBg;

  @NonNull
  public final View vTalkTouch;

  /**
   * Looked up under R.id.visaulizer, the last id checked in bind, so this field is fetched only
   * after every other child has been found.
   */
  @NonNull
  public final Visualizer visualizer;

  @NonNull
  public final View vTalkBubbleBg;

  @NonNull
  public final View vTalkBottom;

  @NonNull
  public final View vTalkCancelBg;

  @NonNull
  public final TextView tvTalkSendTip;

  @NonNull
  public final TextView tvTalkCancelTip;

  @NonNull
  public final ConstraintLayout mClOffLine;

  /**
   * Private, so within this class bind is the only path that creates a binding. It stores the
   * arguments as given and checks none of them, relying on bind having rejected any lookup that
   * returned null.
   */
  private ActivityChatTalkBinding(@NonNull FrameLayout rootView, @NonNull MyBubble bubbleChat,
      @NonNull ConstraintLayout conTalkOn, @NonNull ConstraintLayout conVideoAppointment,
      @NonNull ConstraintLayout conVideoTeacher, @NonNull EditText etChatEdit,
      @NonNull FrameLayout fraChatFun, @NonNull FrameLayout fraChatSent,
      @NonNull FrameLayout fraChatWarn, @NonNull FrameLayout fraTalkInput,
      @NonNull FrameLayout fraTalkWave, @NonNull AppCompatImageView imgChatEmj,
      @NonNull AppCompatImageView imgChatFun, @NonNull ImageView imgChatQuoteClear,
      @NonNull ImageView imgChatSetting, @NonNull AppCompatImageView imgChatVoice,
      @NonNull AppCompatImageView imgChatWord, @NonNull ImageView imgEarTitle,
      @NonNull ImageView imgMsgBack, @NonNull ImageView imgTalkCancel,
      @NonNull ImageView imgTalkOn, @NonNull ImageView imgTeacherAvater,
      @NonNull ImageView imgVideoAppointment, @NonNull FrameLayout llContent,
      @NonNull LinearLayout linChatBottom, @NonNull LinearLayout linChatQuote,
      @NonNull LinearLayout linState, @NonNull LinearLayout linTalkFirst,
      @NonNull ProgressBar progressState, @NonNull RecyclerView rvChatList,
      @NonNull TextView tvChatDel, @NonNull TextView tvChatNewMsg,
      @NonNull TextView tvChatQuoteText, @NonNull TextView tvChatSent,
      @NonNull TextView tvChatState, @NonNull TextView tvChatTalk,
      @NonNull TextView tvMsgDelCancel, @NonNull AppCompatTextView tvNavbarTitle,
      @NonNull TextView tvTalk, @NonNull TextView tvTalkCount, @NonNull TextView tvTalkOnText,
      @NonNull TextView tvTalkRelease, @NonNull TextView tvTeacherInfo,
      @NonNull TextView tvTeacherName, @NonNull TextView tvTeacherOrder,
      @NonNull TextView tvTeacherUserOrder, @NonNull TextView tvVideoAppointment,
      @NonNull TextView tvVideoMoreTime, @NonNull TextView tvVideoTime,
      @NonNull TextView tvVideoTitle, @NonNull View vPoint, @NonNull View vState,
      @NonNull ArcView vTalkBg, @NonNull View vTalkTouch, @NonNull Visualizer visualizer, @NonNull View vTalkBubbleBg, @NonNull View vTalkBottom, @NonNull View vTalkCancelBg, @NonNull TextView tvTalkSendTip, @NonNull TextView tvTalkCancelTip, @NonNull ConstraintLayout mClOffLine) {
    // Plain assignments in declaration order. Adding a view means adding a field, a parameter
    // here, an assignment, and a lookup plus an argument in bind, with the positional argument
    // order kept in step.
    this.rootView = rootView;
    this.bubbleChat = bubbleChat;
    this.conTalkOn = conTalkOn;
    this.conVideoAppointment = conVideoAppointment;
    this.conVideoTeacher = conVideoTeacher;
    this.etChatEdit = etChatEdit;
    this.fraChatFun = fraChatFun;
    this.fraChatSent = fraChatSent;
    this.fraChatWarn = fraChatWarn;
    this.fraTalkInput = fraTalkInput;
    this.fraTalkWave = fraTalkWave;
    this.imgChatEmj = imgChatEmj;
    this.imgChatFun = imgChatFun;
    this.imgChatQuoteClear = imgChatQuoteClear;
    this.imgChatSetting = imgChatSetting;
    this.imgChatVoice = imgChatVoice;
    this.imgChatWord = imgChatWord;
    this.imgEarTitle = imgEarTitle;
    this.imgMsgBack = imgMsgBack;
    this.imgTalkCancel = imgTalkCancel;
    this.imgTalkOn = imgTalkOn;
    this.imgTeacherAvater = imgTeacherAvater;
    this.imgVideoAppointment = imgVideoAppointment;
    this.llContent = llContent;
    this.linChatBottom = linChatBottom;
    this.linChatQuote = linChatQuote;
    this.linState = linState;
    this.linTalkFirst = linTalkFirst;
    this.progressState = progressState;
    this.rvChatList = rvChatList;
    this.tvChatDel = tvChatDel;
    this.tvChatNewMsg = tvChatNewMsg;
    this.tvChatQuoteText = tvChatQuoteText;
    this.tvChatSent = tvChatSent;
    this.tvChatState = tvChatState;
    this.tvChatTalk = tvChatTalk;
    this.tvMsgDelCancel = tvMsgDelCancel;
    this.tvNavbarTitle = tvNavbarTitle;
    this.tvTalk = tvTalk;
    this.tvTalkCount = tvTalkCount;
    this.tvTalkOnText = tvTalkOnText;
    this.tvTalkRelease = tvTalkRelease;
    this.tvTeacherInfo = tvTeacherInfo;
    this.tvTeacherName = tvTeacherName;
    this.tvTeacherOrder = tvTeacherOrder;
    this.tvTeacherUserOrder = tvTeacherUserOrder;
    this.tvVideoAppointment = tvVideoAppointment;
    this.tvVideoMoreTime = tvVideoMoreTime;
    this.tvVideoTime = tvVideoTime;
    this.tvVideoTitle = tvVideoTitle;
    this.vPoint = vPoint;
    this.vState = vState;
    this.vTalkBg = vTalkBg;
    this.vTalkTouch = vTalkTouch;
    this.visualizer = visualizer;
    this.vTalkBubbleBg = vTalkBubbleBg;
    this.vTalkBottom = vTalkBottom;
    this.vTalkCancelBg = vTalkCancelBg;
    this.tvTalkSendTip = tvTalkSendTip;
    this.tvTalkCancelTip = tvTalkCancelTip;
    this.mClOffLine = mClOffLine;
  }

  /**
   * Satisfies ViewBinding with a covariant FrameLayout return type, so callers get the root's
   * concrete class without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view hierarchy that is already inflated and neither inflates nor attaches anything.
   * Each child is fetched with ViewBindings.findChildViewById, which searches beneath rootView,
   * and a null result jumps out of the labelled block; otherwise a fully populated binding is
   * returned.
   */
  @NonNull
  public static ActivityChatTalkBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which names it in the error below.
    int id;
    // The labelled block lets each failed lookup leave with a single break, skipping the
    // constructor call and falling through to the error code after the block. id is declared
    // outside the block so that the last value assigned to it survives the jump.
    missingId: {
      // Lookups run in field order and only the first absent view is reported. For example, if
      // tv_chat_sent alone is missing, the 31 lookups before it succeed, the break leaves id
      // holding R.id.tv_chat_sent, and the thrown message names that id; later views are never
      // checked.
      id = R.id.bubble_chat;
      MyBubble bubbleChat = ViewBindings.findChildViewById(rootView, id);
      if (bubbleChat == null) {
        break missingId;
      }

      id = R.id.con_talk_on;
      ConstraintLayout conTalkOn = ViewBindings.findChildViewById(rootView, id);
      if (conTalkOn == null) {
        break missingId;
      }

      id = R.id.con_video_appointment;
      ConstraintLayout conVideoAppointment = ViewBindings.findChildViewById(rootView, id);
      if (conVideoAppointment == null) {
        break missingId;
      }

      id = R.id.con_video_teacher;
      ConstraintLayout conVideoTeacher = ViewBindings.findChildViewById(rootView, id);
      if (conVideoTeacher == null) {
        break missingId;
      }

      id = R.id.et_chat_edit;
      EditText etChatEdit = ViewBindings.findChildViewById(rootView, id);
      if (etChatEdit == null) {
        break missingId;
      }

      id = R.id.fra_chat_fun;
      FrameLayout fraChatFun = ViewBindings.findChildViewById(rootView, id);
      if (fraChatFun == null) {
        break missingId;
      }

      id = R.id.fra_chat_sent;
      FrameLayout fraChatSent = ViewBindings.findChildViewById(rootView, id);
      if (fraChatSent == null) {
        break missingId;
      }

      id = R.id.fra_chat_warn;
      FrameLayout fraChatWarn = ViewBindings.findChildViewById(rootView, id);
      if (fraChatWarn == null) {
        break missingId;
      }

      id = R.id.fra_talk_input;
      FrameLayout fraTalkInput = ViewBindings.findChildViewById(rootView, id);
      if (fraTalkInput == null) {
        break missingId;
      }

      id = R.id.fra_talk_wave;
      FrameLayout fraTalkWave = ViewBindings.findChildViewById(rootView, id);
      if (fraTalkWave == null) {
        break missingId;
      }

      id = R.id.img_chat_emj;
      AppCompatImageView imgChatEmj = ViewBindings.findChildViewById(rootView, id);
      if (imgChatEmj == null) {
        break missingId;
      }

      id = R.id.img_chat_fun;
      AppCompatImageView imgChatFun = ViewBindings.findChildViewById(rootView, id);
      if (imgChatFun == null) {
        break missingId;
      }

      id = R.id.img_chat_quote_clear;
      ImageView imgChatQuoteClear = ViewBindings.findChildViewById(rootView, id);
      if (imgChatQuoteClear == null) {
        break missingId;
      }

      id = R.id.img_chat_setting;
      ImageView imgChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgChatSetting == null) {
        break missingId;
      }

      id = R.id.img_chat_voice;
      AppCompatImageView imgChatVoice = ViewBindings.findChildViewById(rootView, id);
      if (imgChatVoice == null) {
        break missingId;
      }

      id = R.id.img_chat_word;
      AppCompatImageView imgChatWord = ViewBindings.findChildViewById(rootView, id);
      if (imgChatWord == null) {
        break missingId;
      }

      id = R.id.img_ear_title;
      ImageView imgEarTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgEarTitle == null) {
        break missingId;
      }

      id = R.id.img_msg_back;
      ImageView imgMsgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgMsgBack == null) {
        break missingId;
      }

      id = R.id.img_talk_cancel;
      ImageView imgTalkCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgTalkCancel == null) {
        break missingId;
      }

      id = R.id.img_talk_on;
      ImageView imgTalkOn = ViewBindings.findChildViewById(rootView, id);
      if (imgTalkOn == null) {
        break missingId;
      }

      id = R.id.img_teacher_avater;
      ImageView imgTeacherAvater = ViewBindings.findChildViewById(rootView, id);
      if (imgTeacherAvater == null) {
        break missingId;
      }

      id = R.id.img_video_appointment;
      ImageView imgVideoAppointment = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoAppointment == null) {
        break missingId;
      }

      // The root itself becomes llContent, and the cast happens partway through the lookups. A
      // root that is not a FrameLayout therefore throws ClassCastException here once the first 22
      // children are found, instead of the missing-view error.
      FrameLayout llContent = (FrameLayout) rootView;

      id = R.id.lin_chat_bottom;
      LinearLayout linChatBottom = ViewBindings.findChildViewById(rootView, id);
      if (linChatBottom == null) {
        break missingId;
      }

      id = R.id.lin_chat_quote;
      LinearLayout linChatQuote = ViewBindings.findChildViewById(rootView, id);
      if (linChatQuote == null) {
        break missingId;
      }

      id = R.id.lin_state;
      LinearLayout linState = ViewBindings.findChildViewById(rootView, id);
      if (linState == null) {
        break missingId;
      }

      id = R.id.lin_talk_first;
      LinearLayout linTalkFirst = ViewBindings.findChildViewById(rootView, id);
      if (linTalkFirst == null) {
        break missingId;
      }

      id = R.id.progress_state;
      ProgressBar progressState = ViewBindings.findChildViewById(rootView, id);
      if (progressState == null) {
        break missingId;
      }

      id = R.id.rv_chat_list;
      // findChildViewById is generic, so its result is checked against the local variable's type
      // at this assignment. A view of another class under this id fails with ClassCastException
      // here rather than with the missing-view error.
      RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
      if (rvChatList == null) {
        break missingId;
      }

      id = R.id.tv_chat_del;
      TextView tvChatDel = ViewBindings.findChildViewById(rootView, id);
      if (tvChatDel == null) {
        break missingId;
      }

      id = R.id.tv_chat_new_msg;
      TextView tvChatNewMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvChatNewMsg == null) {
        break missingId;
      }

      id = R.id.tv_chat_quote_text;
      TextView tvChatQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (tvChatQuoteText == null) {
        break missingId;
      }

      id = R.id.tv_chat_sent;
      TextView tvChatSent = ViewBindings.findChildViewById(rootView, id);
      if (tvChatSent == null) {
        break missingId;
      }

      id = R.id.tv_chat_state;
      TextView tvChatState = ViewBindings.findChildViewById(rootView, id);
      if (tvChatState == null) {
        break missingId;
      }

      id = R.id.tv_chat_talk;
      TextView tvChatTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTalk == null) {
        break missingId;
      }

      id = R.id.tv_msg_del_cancel;
      TextView tvMsgDelCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgDelCancel == null) {
        break missingId;
      }

      id = R.id.tv_navbar_title;
      AppCompatTextView tvNavbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_talk;
      TextView tvTalk = ViewBindings.findChildViewById(rootView, id);
      if (tvTalk == null) {
        break missingId;
      }

      id = R.id.tv_talk_count;
      TextView tvTalkCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkCount == null) {
        break missingId;
      }

      id = R.id.tv_talk_on_text;
      TextView tvTalkOnText = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkOnText == null) {
        break missingId;
      }

      id = R.id.tv_talk_release;
      TextView tvTalkRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkRelease == null) {
        break missingId;
      }

      id = R.id.tv_teacher_info;
      TextView tvTeacherInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherInfo == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      id = R.id.tv_teacher_order;
      TextView tvTeacherOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherOrder == null) {
        break missingId;
      }

      id = R.id.tv_teacher_user_order;
      TextView tvTeacherUserOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherUserOrder == null) {
        break missingId;
      }

      id = R.id.tv_video_appointment;
      TextView tvVideoAppointment = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoAppointment == null) {
        break missingId;
      }

      id = R.id.tv_video_more_time;
      TextView tvVideoMoreTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoMoreTime == null) {
        break missingId;
      }

      id = R.id.tv_video_time;
      TextView tvVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTime == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.v_point;
      View vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      id = R.id.v_state;
      View vState = ViewBindings.findChildViewById(rootView, id);
      if (vState == null) {
        break missingId;
      }

      id = R.id.v_talk_bg;
      ArcView vTalkBg = ViewBindings.findChildViewById(rootView, id);
      if (vTalkBg == null) {
        break missingId;
      }

      id = R.id.v_talk_touch;
      View vTalkTouch = ViewBindings.findChildViewById(rootView, id);
      if (vTalkTouch == null) {
        break missingId;
      }

      // Last lookup: the id constant is spelled visaulizer while the field and local are spelled
      // visualizer, so a search for one spelling will not find the other.
      id = R.id.visaulizer;
      Visualizer visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      id = R.id.v_talk_bubble_bg;
      View vTalkBubbleBg = ViewBindings.findChildViewById(rootView, id);
      if (vTalkBubbleBg == null) {
        break missingId;
      }

      id = R.id.v_talk_bottom;
      View vTalkBottom = ViewBindings.findChildViewById(rootView, id);
      if (vTalkBottom == null) {
        break missingId;
      }

      id = R.id.v_talk_cancel_bg;
      View vTalkCancelBg = ViewBindings.findChildViewById(rootView, id);
      if (vTalkCancelBg == null) {
        break missingId;
      }

      id = R.id.tv_talk_send_tip;
      TextView tvTalkSendTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkSendTip == null) {
        break missingId;
      }

      id = R.id.tv_talk_cancel_tip;
      TextView tvTalkCancelTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTalkCancelTip == null) {
        break missingId;
      }

      id = R.id.m_cl_off_line;
      ConstraintLayout mClOffLine = ViewBindings.findChildViewById(rootView, id);
      if (mClOffLine == null) {
        break missingId;
      }

      // Reached only when all 59 lookups returned non-null. The root is cast to FrameLayout again
      // for the rootView parameter, which is the same object as llContent. Arguments are
      // positional and many share the type TextView, so a mismatched order would still compile;
      // the order must match the constructor's parameter list exactly.
      return new ActivityChatTalkBinding((FrameLayout) rootView, bubbleChat, conTalkOn,
          conVideoAppointment, conVideoTeacher, etChatEdit, fraChatFun, fraChatSent, fraChatWarn,
          fraTalkInput, fraTalkWave, imgChatEmj, imgChatFun, imgChatQuoteClear, imgChatSetting,
          imgChatVoice, imgChatWord, imgEarTitle, imgMsgBack, imgTalkCancel, imgTalkOn,
          imgTeacherAvater, imgVideoAppointment, llContent, linChatBottom, linChatQuote, linState,
          linTalkFirst, progressState, rvChatList, tvChatDel, tvChatNewMsg, tvChatQuoteText,
          tvChatSent, tvChatState, tvChatTalk, tvMsgDelCancel, tvNavbarTitle, tvTalk, tvTalkCount,
          tvTalkOnText, tvTalkRelease, tvTeacherInfo, tvTeacherName, tvTeacherOrder,
          tvTeacherUserOrder, tvVideoAppointment, tvVideoMoreTime, tvVideoTime, tvVideoTitle,
          vPoint, vState, vTalkBg, vTalkTouch, visualizer, vTalkBubbleBg, vTalkBottom, vTalkCancelBg, tvTalkSendTip, tvTalkCancelTip, mClOffLine);
    }
    // Reached only through a break, with id set to the id of the lookup that failed.
    // getResourceName turns that id into its full package:type/entry resource name for the
    // message, and throws Resources.NotFoundException instead if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child ends in this NullPointerException, so bind never returns a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
