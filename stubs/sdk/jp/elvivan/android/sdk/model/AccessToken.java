// Stand-in for the LINE SDK part that AccessTokenStore uses: a small working replacement.
package jp.elvivan.android.sdk.model;

/**
 * A signed-in user's token: mid (the user's id), the access token, when it expires and the refresh token.
 */
public class AccessToken {
    public final String mid;
    public final String accessToken;
    public final long expire;
    public final String refreshToken;

    public AccessToken(String mid, String accessToken, long expire, String refreshToken) {
        this.mid = mid;
        this.accessToken = accessToken;
        this.expire = expire;
        this.refreshToken = refreshToken;
    }
}
