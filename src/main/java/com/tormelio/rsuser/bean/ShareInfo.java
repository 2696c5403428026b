/*
 * Read-only share content made of a title, an image address, a link and a description. There are
 * no setters, so each field holds only what deserialization puts there and is otherwise null.
 */
package com.tormelio.rsuser.bean;

/**
 * 分享内容 mobile/index/campaignconfig 的 body
 */
public class ShareInfo {
    private String title;
    private String imgurl;
    private String link;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getLink() {
        return link;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "title='" + title + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", link='" + link + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
