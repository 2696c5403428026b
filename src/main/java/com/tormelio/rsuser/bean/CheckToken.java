package com.tormelio.rsuser.bean;

/**
 * Not a BaseBean: it holds only valid, and has no code field.
 */
public class CheckToken {

    /**
     * code : 1
     * msg : success!
     * body : {"valid":1}
     */

    private int valid;

    public int getValid() {
        return valid;
    }
}
