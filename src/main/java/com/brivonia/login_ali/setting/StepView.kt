package com.brivonia.login_ali.setting

/** The change-phone steps' view: a settings view for StepPresenter. */
interface StepView : SettingMarkerView
