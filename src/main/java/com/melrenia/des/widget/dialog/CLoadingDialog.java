/*
 * Loading dialog with a fixed layout, no view setup, and its own loading style.
 */
package com.melrenia.des.widget.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.kdegrupo.kcr.baselibs.R;

/**
 * 正在加载中dialog
 */

public class CLoadingDialog extends BaseDialog{


    @Override
    protected int getLayout() {
        return R.layout.dialog_state_loading;
    }

    @Override
    protected void initView(View view) {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate applies the shared style via onSetStyle; the setStyle call after it
        // replaces that style.
        super.onCreate(savedInstanceState);
        //设置样式和主体颜色 设置透明
        setStyle(STYLE_NO_TITLE, R.style.dialog_loading);
    }

}
