/*
 * Serializable tag with a fixed id and text. favorable is the only field with a setter, so the
 * selection can change while id and content stay as loaded. toString shows all three fields.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;

/**
 * 评价标签 {id, content}; favorable 为用户是否选中了这个标签
 */
public class FlowTag implements Serializable {
    private int id;
    private String content;
    private boolean favorable;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isFavorable() {
        return favorable;
    }

    public void setFavorable(boolean favorable) {
        this.favorable = favorable;
    }

    @Override
    public String toString() {
        return "FlowTag{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", favorable=" + favorable +
                '}';
    }
}
