/*
 * Serializable delivery address holding contact name and mobile, community and building ids with
 * their names, a free-text addition and address, and a checked flag. Being Serializable lets the
 * whole object be written through Java serialization.
 */
package com.tormelio.rsuser.bean;

import java.io.Serializable;

public class AddressShip implements Serializable{

    /**
     * id : 1
     * communityid : 1
     * communityname : 燕大
     * buildingid : 4
     * buildingname : XX楼
     * addition : 0003
     * checked : true
     */

    private String id;
    private String name;
    private String mobile;
    /**
     * An int, so it reads 0 when never set, while the String id reads null.
     */
    private int communityid;
    private String communityname;
    private int buildingid;
    private String buildingname;
    private String addition;
    private String address;
    /**
     * Defaults to false until setChecked is called.
     */
    private boolean checked;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCommunityid(int communityid) {
        this.communityid = communityid;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the value just assigned instead of void, so a caller can set and test the flag in
     * one expression.
     */
    public boolean setChecked(boolean checked) {
        return this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCommunityid() {
        return communityid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public int getBuildingid() {
        return buildingid;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public String getAddition() {
        return addition;
    }

    public String getAddress() {
        return address;
    }

    public boolean getChecked() {
        return checked;
    }

    @Override
    public String toString() {
        // Labels the output "DataEntity" rather than the class name and includes every field.
        return "DataEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", communityid=" + communityid +
                ", communityname='" + communityname + '\'' +
                ", buildingid=" + buildingid +
                ", buildingname='" + buildingname + '\'' +
                ", addition='" + addition + '\'' +
                ", address='" + address + '\'' +
                ", checked=" + checked +
                '}';
    }
}
