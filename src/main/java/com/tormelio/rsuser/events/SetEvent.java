/*
 * Event carrying one community id, which is set at construction and can only be read afterwards.
 */
package com.tormelio.rsuser.events;

/**
 * 携带社区id的设置事件
 */
public class SetEvent {
    private int communityid;
    public SetEvent(int communityid){
        this.communityid=communityid;
    }

    public int getCommunityid() {
        return communityid;
    }


}
