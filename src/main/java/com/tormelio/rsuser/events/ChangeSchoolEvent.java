/*
 * Event object carrying the SchoolInfo of the chosen school; the constructor sets it and the
 * setter can replace it.
 */
package com.tormelio.rsuser.events;

import com.tormelio.rsuser.bean.SchoolInfo;

/**
 *修改学校
 */
public class ChangeSchoolEvent {

    private SchoolInfo info;

    public SchoolInfo getInfo() {
        return info;
    }

    public void setInfo(SchoolInfo info) {
        this.info = info;
    }

    public ChangeSchoolEvent(SchoolInfo info){
        this.info=info;
    }


}
