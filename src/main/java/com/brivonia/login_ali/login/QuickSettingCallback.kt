/*
 * An MvpView subtype that declares no members of its own.
 */
package com.brivonia.login_ali.login

import mvp.MvpView

interface QuickSettingCallback : MvpView
