/*
 * Login response wrapper whose nested Body carries the token string. getBody returns null if
 * nothing was filled in, so callers should check it before calling getToken.
 */
package com.tormelio.rsuser.bean;

/**
 * 登录结果 {code, body:{token}}
 */
public class TokenInfo extends BaseBean {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String token;

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            return "Body{" +
                    "token='" + token + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TokenInfo{" +
                "body=" + body +
                '}';
    }
}
