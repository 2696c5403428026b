/*
 * Serializable id, name and city record. The id-only constructor leaves name and city null, and
 * city is readable only through toString.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;

/**
 * 学校 (community/list) 或楼栋 (GETBUILDING) {id, name, city}
 */
public class SchoolInfo implements Serializable {
    private int id;
    private String name;
    private String city;

    public SchoolInfo() {
    }

    public SchoolInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SchoolInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
