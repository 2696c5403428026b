/*
 * Holds the banner list response: a list of Banner entries, each with an id and an image address,
 * read through getData.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

/**
 * 首页轮播图 banner/list
 */
public class BannerInfo extends BaseBean {
    private List<Banner> body;

    /**
     * There is no setter, so the list holds only what deserialization filled in, and it may be
     * null.
     */
    public List<Banner> getData() {
        return body;
    }

    public static class Banner {
        private int id;
        private String imgurl;

        public Banner() {
        }

        /**
         * Leaves id at 0.
         */
        public Banner(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        @Override
        public String toString() {
            return "Banner{" +
                    "id=" + id +
                    ", imgurl='" + imgurl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BannerInfo{" +
                "body=" + body +
                '}';
    }
}
