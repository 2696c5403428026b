/*
 * Category record whose id and name are fixed at construction; isSelect is the only field that can
 * change afterwards.
 */
package com.tormelio.rsuser.bean;

/**
 * 商品分类 {id, name}; isSelect 为首页分类栏的选中状态
 */
public class CategorysEntity {
    private int id;
    private String name;
    private boolean isSelect;

    public CategorysEntity() {
    }

    /**
     * Leaves id at 0.
     */
    public CategorysEntity(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    /**
     * Starts unselected, since isSelect defaults to false.
     */
    public CategorysEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public String toString() {
        return "CategorysEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
