// Stand-in for the UMeng social SDK: sign-in and share are not rebuilt; the image is only remembered.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * A picture attached to a share, given by its URL.
 */
public class UMImage {
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "UMImage{" + imageUrl + "}";
    }
}
