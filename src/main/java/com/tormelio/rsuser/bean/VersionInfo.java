/*
 * Fetches version information asynchronously and holds it as the response body. Version carries
 * the current version string, a url, a content text and two flags for showing or forcing an
 * update.
 */
package com.tormelio.rsuser.bean;

import android.content.Context;

import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.HttpUtil;

public class VersionInfo extends BaseBean {
    private Version body;

    public Version getBody() {
        return body;
    }

    public void getVersionInfo(Context context, HttpUtil.ResultCallback callback) {
        // The request goes to the mobile/version/index path with no parameters and is tagged
        // "version", and that tag is what lets cancelTag stop it.
        HttpUtil.getAsynByTag(context, "mobile/version/index", callback, new MyTaskResult<VersionInfo>(Constants.TASK_VERSION, VersionInfo.class), null, "version");
    }
    /**
     * Cancels by the same tag literal used in getVersionInfo, so the two strings must stay equal.
     */
    public void cancelTag(){
        HttpUtil.cancelTag("version");
    }

    public static class Version{
        private String curversion;
        private String url;
        private String content;
        private boolean forceUpdate;
        private boolean showUpdate;

        public void setShowUpdate(boolean showUpdate) {
            this.showUpdate = showUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCurversion(String curversion) {
            this.curversion = curversion;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        public boolean getShowUpdate(){
            return showUpdate;
        }
        public boolean getForceUpdate(){
            return forceUpdate;
        }
        public String getContent(){
            return  content;
        }
        public String getCurversion(){
            return  curversion;
        }
        public String getUrl(){
            return url;
        }
    }
}
