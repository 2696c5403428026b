/*
 * Holds one url string, which can be set but has no getter in this class.
 */
package com.tormelio.rsuser.bean;

public class ImageBean {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
