package com.brivonia.listener.ui

import mvp.MvpView

interface LH5BaseView: MvpView {

}
