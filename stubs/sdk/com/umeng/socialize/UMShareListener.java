// Stand-in for the UMeng social SDK: sign-in and share are not rebuilt; nothing is shared.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Result of {@link ShareAction#share()}.
 */
public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
