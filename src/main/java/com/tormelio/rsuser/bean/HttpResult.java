/*
 * Pairs an int code with a body of any type T; nothing here ties the two together, so body may be
 * null or set whatever value code holds.
 */
package com.tormelio.rsuser.bean;

/**
 * 网络请求的结果的封装
 */
public class HttpResult<T> {

    private int code;
    private T body;

    public int getCode() {
        return code;
    }

    public T getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(T body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "code=" + code +
                ", body=" + body +
                '}';
    }
}
