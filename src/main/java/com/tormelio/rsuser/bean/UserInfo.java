/*
 * Wraps a user profile as the response body and fetches it asynchronously. The callback gets a
 * MyTaskResult tagged Constants.TASK_USERINFO for this class. User carries the profile fields and
 * an AddressEntity with the user's address and community.
 */
package com.tormelio.rsuser.bean;

import android.content.Context;

import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.HttpUtil;

public class UserInfo extends BaseBean {

    private User body;

    public void setData(User body) {
        this.body = body;
    }

    public User getData() {
        return body;
    }

    /**
     * Requests Constants.USERINFO with only the context and callback; no query parameters are
     * passed.
     */
    public void getUserInfo(Context context, HttpUtil.ResultCallback callBack) {
        //获取用户信息
        HttpUtil.getAsyn(context,Constants.USERINFO,callBack,new MyTaskResult<UserInfo>(Constants.TASK_USERINFO,UserInfo.class));
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "body=" + body +
                '}';
    }

    /**
     * Profile of one user; the nested address links the user to a community through its
     * communityid.
     */
    public static class User {

        private AddressEntity address;
        private double        credit;
        //0未知，1男性，2女性
        private int           gender;
        private String        headimg;
        private String        paytoken;
        private String        mobile;
        //1需要验证,2不需要验证
        private int           mobilemethod;
        private String        name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * A single address with its contact mobile and name, an id kept as a string, and the
         * numeric id of its community.
         */
        public static class AddressEntity {
            private String mobile;
            private int    communityid;
            private String id;
            private String name;
            private String address;

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCommunityid(int communityid) {
                this.communityid = communityid;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getCommunityid() {
                return communityid;
            }
        }
    }
}
