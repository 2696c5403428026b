package com.tormelio.rsuser.publics;

/**
 * 接口错误：服务器返回的错误码和信息，或者网络错误
 */
public class ApiException extends RuntimeException {
    /**
     * A server code, an HTTP status, or a negative local code from AbsAPICallback.
     */
    private final int code;

    /**
     * Unchecked, so it can be thrown from inside Rx operators without being declared.
     */
    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
