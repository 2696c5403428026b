/*
 * Response wrapper whose body is a single ChannelInfo.Channel; toString prints only that body, not
 * the inherited code.
 */
package com.tormelio.rsuser.bean;

public class ChannelDetail extends BaseBean {

    private ChannelInfo.Channel body;

    public ChannelInfo.Channel getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "ChannelDetail{" +
                "body=" + body +
                '}';
    }
}
