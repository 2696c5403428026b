/*
 * Holds an id and a checked flag; the no-argument constructor leaves the id at 0, and the flag
 * starts false.
 */
package com.tormelio.rsuser.bean;

public class Star {
    private int id;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public Star(int id) {
        this.id = id;
    }
    public Star() {

    }

    public int getId() {
        return id;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
