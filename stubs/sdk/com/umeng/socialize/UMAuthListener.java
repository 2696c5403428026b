// Stand-in for the UMeng social SDK: sign-in and share are not rebuilt; nothing signs in.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Result of {@link UMShareAPI#doOauthVerify}.
 */
public interface UMAuthListener {
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
