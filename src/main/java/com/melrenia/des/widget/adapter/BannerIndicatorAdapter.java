/*
 * Adapter for banner page indicators: each Boolean item marks whether its indicator RadioButton is
 * checked.
 */
package com.melrenia.des.widget.adapter;

import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.melrenia.des.R;

import java.util.List;

public class BannerIndicatorAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {
    public BannerIndicatorAdapter(@Nullable List<Boolean> data) {
        super(R.layout.recyclerview_item_indicator, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Boolean item) {
        RadioButton ivItemIndicator = helper.getView(R.id.iv_item_indicator);
        // Items must be non-null, since the Boolean is unboxed for setChecked.
        ivItemIndicator.setChecked(item);
    }
}
