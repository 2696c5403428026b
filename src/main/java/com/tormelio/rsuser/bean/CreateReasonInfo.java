/*
 * Carries a body list of BodyEntity items, each holding one reason string, with no accessors in
 * this class.
 */
package com.tormelio.rsuser.bean;

import java.util.List;

public class CreateReasonInfo extends BaseBean {
    public static class BodyEntity {
        private String reason;
    }

    private List<BodyEntity> body;
}
