/*
 * Base response holding an integer result code, which response beans such as BreakfastInfo extend,
 * each adding its own body.
 */
package com.tormelio.rsuser.bean;

public class BaseBean {
    private int code;

    public void setCode(int code) {this.code = code;}

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code=" + code +
                '}';
    }
}
