// Stand-in for the UMeng social SDK: sign-in and share are not rebuilt; nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A picture attached to a share, given by its URL.
 */
public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
