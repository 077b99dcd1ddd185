/*
 * Settings view type that declares no members beyond those of MvpView.
 */
package com.brivonia.login_ali.setting

import mvp.MvpView

interface SettingStateView : MvpView
