package com.melrenia.des.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.melrenia.des.base.BasePresenter;
import com.melrenia.des.base.BaseResult;

import mvp.MvpView;

/**
 * The root of the presenter screens: makes the presenter once on create, holds the page's state
 * views (loading, empty) over the content set by the subclass, and shows the presenter's toasts.
 * Subclasses set their views and listeners in initViewAndData and initListener.
 */
public abstract class BaseActivity<P extends BasePresenter<?>> extends AppCompatActivity implements MvpView {
    private P presenter;
    private LoadService loadService;

    protected abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    /** The state views over the content view, registered on first use (after setContentView). */
    public LoadService getLoadService() {
        if (loadService == null) {
            ViewGroup content = findViewById(android.R.id.content);
            loadService = LoadSir.getDefault().register(content.getChildAt(0));
        }
        return loadService;
    }

    public void initViewAndData() {
    }

    public void initListener() {
    }

    /** Whether a swipe from the edge closes the screen. */
    public boolean allowSwipeBackEnabled() {
        return true;
    }

    /** Whether the screen receives EventBus events. */
    public boolean useEventBus() {
        return false;
    }

    /** Loads the page again after a tap on its state view. */
    public void reload() {
    }

    public void onStateViewClick(View view) {
        reload();
    }

    public void showMessage(String msg) {
    }

    public void showStateView(String code, String message) {
    }

    public void showUpdate(BaseResult<?> result) {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        if (loadService != null) loadService.showSuccess();
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showContent() {
        hideLoading();
    }
}
