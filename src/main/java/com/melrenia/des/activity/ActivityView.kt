/*
 * Marker interface letting an activity act as an MVP view; it adds no members.
 */
package com.melrenia.des.activity

import mvp.MvpView

interface ActivityView : MvpView
