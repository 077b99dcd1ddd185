/*
 * Base DialogFragment that inflates a subclass-chosen layout and shows it as a centered,
 * borderless window with a transparent background. Subclasses supply getLayout() for inflation in
 * onCreateView and initView() for wiring once the view exists; onCreate applies the style through
 * the overridable onSetStyle(), and onStart sizes the window before the dialog appears. It also
 * adds a one-shot dismiss listener, a removal helper that tolerates saved state, and show() calls
 * that print exceptions instead of throwing.
 */
package com.melrenia.des.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrenia.des.utils.DensityUtil;

import com.kdegrupo.kcr.baselibs.R;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Root view of the inflated layout, set in onCreateView and set again in onViewCreated.
     */
    View rooView;

    protected abstract int getLayout();

    protected abstract void initView(View view);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built in onCreateDialog, for the theme
        // to take effect.
        onSetStyle();
    }

    public void onSetStyle() {
        //设置样式和主体颜色 设置透明
        setStyle(STYLE_NO_TITLE, R.style.common_dialog_style);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rooView = inflater.inflate(getLayout(), container,false);
        return rooView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rooView = view;
        initView(rooView);
    }

    @Override
    public void onStart() {
        //设置窗口
        setWindows();
        super.onStart();
    }

    /**
     * 设置dialog宽高
     */
    public void setWindows() {
        // With no dialog, such as when the fragment is not shown as a dialog, the window is left
        // unchanged.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            //位置居中
            dialogWindow.setGravity(Gravity.CENTER);
            //去边框
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //横屏时设置固定宽度 380dp
            if (getContext() instanceof Activity && (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                // In landscape, full width is replaced by 380 dp converted to pixels.
                lp.width = DensityUtil.INSTANCE.dp2px(getContext(), 380F);
            }
            dialogWindow.setAttributes(lp);
            //透明背景
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void remove() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.remove(this);
        // commitAllowingStateLoss does not throw after state is saved, but the removal may be lost
        // if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private DialogInterface.OnDismissListener mOnClickListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != mOnClickListener) {
            mOnClickListener.onDismiss(dialog);
            // The listener is cleared after firing, so each setOnDismissListener call yields at
            // most one callback.
            mOnClickListener = null;
        }
    }

    public void show(FragmentManager manager) {
        // Every dialog shown this way uses the same tag, "BaseDialog".
        show(manager, "BaseDialog");
    }

    /**
     * Shows the dialog with the given tag; exceptions thrown while showing are only printed.
     *
     * @param manager The FragmentManager this fragment will be added to.
     * @param tag     The tag for this fragment.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // If showing throws, such as an IllegalStateException after state is saved, the trace is
        // printed and the dialog is not shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
