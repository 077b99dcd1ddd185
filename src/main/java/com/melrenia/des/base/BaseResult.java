package com.melrenia.des.base;

import com.melrenia.des.utils.ExtendUtilKt;

/**
 * The server's reply envelope: code "1" is success; message and data as the server sent them.
 */
public class BaseResult<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return ExtendUtilKt.toJson(this);
    }
}
