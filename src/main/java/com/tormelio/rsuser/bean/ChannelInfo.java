/*
 * Read-only holder for a list of Channel entries. Each entry has an id, a name, a logo image, a
 * list of detail image addresses and its Breakfast products. There are no setters, so every field
 * holds only what deserialization puts there.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

/**
 * 品牌馆列表; Channel 也是品牌详情 (ChannelDetail) 的 body
 */
public class ChannelInfo extends BaseBean {
    private List<Channel> body;

    public List<Channel> getBody() {
        return body;
    }

    public static class Channel {
        private int id;
        private String name;
        private String logoimg;
        /**
         * Lists left unset stay null, and toString prints them as null.
         */
        private List<String> detailimg;
        private List<Breakfast> products;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogoimg() {
            return logoimg;
        }

        public List<String> getDetailimg() {
            return detailimg;
        }

        public List<Breakfast> getProducts() {
            return products;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", logoimg='" + logoimg + '\'' +
                    ", detailimg=" + detailimg +
                    ", products=" + products +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ChannelInfo{" +
                "body=" + body +
                '}';
    }
}
