package com.brivonia.listener;

/** The ids of the bindable fields of the app's data-bound beans and layout variables. */
public class BR {
  public static final int _all = 0;

  public static final int appointTime = 1;

  public static final int currentTeacher = 2;

  public static final int haveServed = 3;

  public static final int lastMsgSpan = 4;

  public static final int msgListBean = 5;

  public static final int teacherAvatar = 6;

  public static final int teacherName = 7;

  public static final int unReadNum = 8;
}
