// Stand-in for the UMeng social SDK: sign-in and share are not rebuilt; nothing is shared.
package com.umeng.socialize.bean;

/**
 * The share / sign-in targets the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
