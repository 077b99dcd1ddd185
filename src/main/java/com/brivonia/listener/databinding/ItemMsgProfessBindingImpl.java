/*
 * Keeps the views of one item_msg_profess row in step with a MsgListBean. Bean values go into five
 * text views, and text typed into two of them goes back into the bean. Setting the bean, or
 * receiving a property notification from it, only ORs bits into mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. The inverse listeners are attached once, on the full pass flagged by 0x10, which the
 * constructor starts through invalidateAll.
 */
package com.brivonia.listener.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brivonia.commontalk.model.MsgListBean;
import com.brivonia.listener.BR;
import com.brivonia.listener.R;

public class ItemMsgProfessBindingImpl extends ItemMsgProfessBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Views that have no binding expression are found by id and stored at slots 6 to 9 of the
   * bindings array. Slot 0 is the root, and slots 1 to 5 hold the bound views located through
   * their tags.
   */
  @Nullable
  private static final SparseIntArray viewIndexById = new SparseIntArray();
  static {
    viewIndexById.put(R.id.img_talk_avater, 6);
    viewIndexById.put(R.id.tv_talk_type, 7);
    viewIndexById.put(R.id.tv_talk_kill, 8);
    viewIndexById.put(R.id.tv_talk_serve, 9);
  }
  @NonNull
  private final ConstraintLayout rootLayout;
  // Write text edits back into the bound bean
  private InverseBindingListener appointTimeandroidTextAttrChanged = new InverseBindingListener() {
    // Reads the current text of tvTalkFree. If no bean is set yet, the edit is dropped rather than
    // stored.
    @Override
    public void onChange() {
      String textString = TextViewBindingAdapter.getTextString(tvTalkFree);
      MsgListBean bean = mMsgListBean;
      if (bean != null) {
        bean.setAppointTime(textString);
      }
    }
  };
  /**
   * Does the same write-back for tvTalkName, into the bean's userName.
   */
  private InverseBindingListener userNameandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String textString = TextViewBindingAdapter.getTextString(tvTalkName);
      MsgListBean bean = mMsgListBean;
      if (bean != null) {
        bean.setUserName(textString);
      }
    }
  };

  public ItemMsgProfessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 10 slots hold the root, five tagged views and four id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexById));
  }
  private ItemMsgProfessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The tags were only needed by mapBindings to locate these views, so they are cleared once the
    // views are found.
    this.rootLayout.setTag(null);
    this.tvTalkFree.setTag(null);
    this.tvTalkLast.setTag(null);
    this.tvTalkName.setTag(null);
    this.tvTalkTime.setTag(null);
    this.tvTalkUnread.setTag(null);
    setRootTag(root);
    // Flags a full pass, so the first executeBindings fills every view and installs the text
    // watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x10 instead of ORing it in is enough, because every refresh mask in
        // executeBindings includes 0x10.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.msgListBean == variableId) {
      setMsgListBean((com.brivonia.commontalk.model.MsgListBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMsgListBean(@Nullable com.brivonia.commontalk.model.MsgListBean MsgListBean) {
    // Registers the bean as observed field 0, so its property notifications reach onFieldChange
    // with localFieldId 0.
    updateRegistration(0, MsgListBean);
    this.mMsgListBean = MsgListBean;
    synchronized(this) {
      // Bit 0x1 is part of every view-refresh mask, so a new bean refreshes all five bound views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.msgListBean);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMsgListBean((com.brivonia.commontalk.model.MsgListBean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMsgListBean(com.brivonia.commontalk.model.MsgListBean MsgListBean, int fieldId) {
    // Only four notifications mark work: _all, appointTime, lastMsgSpan and unReadNum. Any other
    // field, userName included, returns false and leaves the views unchanged until the bean is set
    // again or _all fires.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.appointTime) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.lastMsgSpan) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.unReadNum) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a copy and clears the flags under the lock, so changes that arrive during binding set
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String msgListBeanAppointTime = null;
    java.lang.String msgListBeanUserName = null;
    java.lang.String msgListBeanLastMsgTime = null;
    java.lang.String msgListBeanUnReadNum = null;
    android.text.SpannableStringBuilder msgListBeanLastMsgSpan = null;
    java.lang.String msgListBeanLastMsgTimeString = null;
    com.brivonia.commontalk.model.MsgListBean msgListBean = mMsgListBean;

    // Example: after only an unReadNum notification, dirtyFlags is 0x8. Only the 0x19 mask
    // matches, so only getUnReadNum is read and only tvTalkUnread is updated.
    if ((dirtyFlags & 0x1fL) != 0) {

        if ((dirtyFlags & 0x11L) != 0) {

                // With a null bean every local stays null, and the matching views receive null
                // values.
                if (msgListBean != null) {
                  // read msgListBean.userName
                  msgListBeanUserName = msgListBean.getUserName();
                  // read msgListBean.lastMsgTime
                  msgListBeanLastMsgTime = msgListBean.getLastMsgTime();
                  // read msgListBean.lastMsgTimeString
                  msgListBeanLastMsgTimeString = msgListBean.getLastMsgTimeString();
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                if (msgListBean != null) {
                  // read msgListBean.unReadNum
                  msgListBeanUnReadNum = msgListBean.getUnReadNum();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

                if (msgListBean != null) {
                  // read msgListBean.lastMsgSpan
                  msgListBeanLastMsgSpan = msgListBean.getLastMsgSpan();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

                if (msgListBean != null) {
                  // read msgListBean.appointTime
                  msgListBeanAppointTime = msgListBean.getAppointTime();
                }
        }
    }
    if ((dirtyFlags & 0x13L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTalkFree, msgListBeanAppointTime);
    }
    if ((dirtyFlags & 0x10L) != 0) {

        // Watchers are attached only on the full 0x10 pass, so they are installed on the first
        // pass rather than on every bean change.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTalkFree, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, appointTimeandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTalkName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userNameandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x15L) != 0) {

        com.melrenia.des.utils.BindAttrUtil.spanString(this.tvTalkLast, msgListBeanLastMsgSpan);
    }
    if ((dirtyFlags & 0x11L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTalkName, msgListBeanUserName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTalkTime, msgListBeanLastMsgTimeString);
        // Visibility is driven by the raw lastMsgTime, while the text shown is lastMsgTimeString.
        com.melrenia.des.utils.BindAttrUtil.contentVisiable(this.tvTalkTime, msgListBeanLastMsgTime);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        com.melrenia.des.utils.BindAttrUtil.contentVisiable(this.tvTalkUnread, msgListBeanUnReadNum);
    }
  }
  /**
   * This all-ones starting value is replaced by 0x10 when the constructor calls invalidateAll.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      0x1L: msgListBean
      0x2L: msgListBean.appointTime
      0x4L: msgListBean.lastMsgSpan
      0x8L: msgListBean.unReadNum
      0x10L: all bindings
  */
}
