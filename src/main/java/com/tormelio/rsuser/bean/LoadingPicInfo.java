/*
 * Requests the loading-image data from the "mobile/index/loadingimg" path and holds the result in
 * body, a LoadingPic with an image string and a color string. The request is registered under the
 * tag "PIC", which is the tag cancelTag later passes.
 */
package com.tormelio.rsuser.bean;

import android.content.Context;

import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.publics.ResultError;
import com.tormelio.rsuser.utils.HttpUtil;

/**
 * 启动图信息
 */
public class LoadingPicInfo extends BaseBean {
    private LoadingPic body;

    public LoadingPic getBody() {
        return body;
    }

    public void getLoadingPic(Context context,
                              HttpUtil.ResultCallback callback, ResultError error) {
        // The "PIC" tag here must stay equal to the literal in cancelTag, or cancelling targets a
        // different tag.
        HttpUtil.getAsynByTag(context, "mobile/index/loadingimg", callback,
                new MyTaskResult<LoadingPicInfo>(Constants.TASK_LOADINGPIC, LoadingPicInfo.class),
                error, "PIC");
    }

    public void cancelTag() {
        HttpUtil.cancelTag("PIC");
    }

    public static class LoadingPic {
        private String loadingimg;
        private String color;

        public String getLoadingimg() {
            return loadingimg;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
