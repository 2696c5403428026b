/*
 * Shows a splash image and decides where the app goes next. Creation starts two requests, one for
 * the splash picture and one for version data, and schedules a delayed routing message; replies
 * arrive in onSuccess. A version reply cancels that pending routing, so the update decision in
 * dealModel controls when routing happens or whether a download starts. A finished download posts
 * a message that opens the system installer. Routing sends users with no stored community to
 * school selection and all others to the main screen.
 */
package com.tormelio.rsuser.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.LoadingPicInfo;
import com.tormelio.rsuser.bean.LocationAddressInfo;
import com.tormelio.rsuser.bean.VersionInfo;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.ExternalMemoryUtil;
import com.tormelio.rsuser.utils.GPSUtil;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SplashActivity extends BaseActivity implements HttpUtil.ResultCallback {
    /**
     * Milliseconds the splash waits before routing, unless a version reply removes the timer
     * first.
     */
    public static final int DELAYTIME = 3000;
    public static int MSGMAIN = 200;

    public static final String TAG="SplashActivity";
    /**
     * Message code posted when the update download completes; the main handler reacts by launching
     * the installer.
     */
    public static final int INSTALLAPP=0x31;

    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    @Bind(R.id.iv_loadpic)
    ImageView ivPic;

    /**
     * Both request objects are kept so their pending calls can be cancelled by tag when routing
     * and on destroy.
     */
    LoadingPicInfo picInfo;
    VersionInfo versionInfo;
    private Handler handler;
    /**
     * Receives download progress; each message's what carries the percent shown in the progress
     * dialog.
     */
    private Handler handlerPro;
    private GPSUtil gpsUtil;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        titleBar.setVisibility(View.GONE);

        picInfo = new LoadingPicInfo();
        picInfo.getLoadingPic(this, this, null);
        //获取版本信息
        versionInfo = new VersionInfo();
        versionInfo.getVersionInfo(this, this);

        handler = new Handler() {// 内嵌内部类
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Routing path: removes any duplicate routing message, cancels both requests by
                // tag, then picks the next screen.
                if(msg.what== MSGMAIN){
                    this.removeMessages(MSGMAIN);
                    picInfo.cancelTag();
                    versionInfo.cancelTag();
                    int schoolId = SharedPreferencesUtils.getInteger(SplashActivity.this, "communityid",-1);
                    // -1 is the default when no community id was saved, so the user is sent to
                    // pick a school first.
                    if (schoolId == -1) {
                        MyLog.d(TAG, "存储中学校为空");
                        Intent intent = new Intent(SplashActivity.this, SchoolActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        toMainActivity(SplashActivity.this);
                    }
                }else if (msg.what==INSTALLAPP){
                    progressDialog.dismiss();
                    File dir = ExternalMemoryUtil.getOtherCacheFile(SplashActivity.this);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file is looked up in the same cache directory that downloadApp passes to
                    // downFile, named by the last segment of the download URL, so both steps must
                    // agree on directory and naming.
                    File file=new File(dir,getFileName(versionInfo.getBody().getUrl()));
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the installer start in its own task; this activity finishes
                    // right after starting it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://"+ file.toString()),"application/vnd.android.package-archive");
                    startActivity(intent);
                    finish();
                }
            }
        };
        // Fallback routing after DELAYTIME (3000 ms); a version reply removes this message and
        // reschedules routing itself.
        handler.sendEmptyMessageDelayed(MSGMAIN, DELAYTIME);
    }

    private void toMainActivity(SplashActivity context) {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private String getFileName(String path){
        int i=path.lastIndexOf("/");//查找最后一个斜线的位置
        if(i>=0){
            return path.substring(i+1,path.length());//取出最后一个斜线之后的字符串
        }
        return path;
    }

    /**
     * Reads the current coordinates and sends them as lat and long query parameters; the reply is
     * handled by the TASK_LOCATION branch of onSuccess.
     */
    private void dealGps(){
        gpsUtil=new GPSUtil(this);
        MyLog.d(TAG,"lat:"+gpsUtil.getLatitude()+" long"+gpsUtil.getLongitude());

        HttpUtil.getAsyn(this, Constants.LOCATION, SplashActivity.this,
                //发送至服务器的关于地点信息的数据
                new MyTaskResult(Constants.TASK_LOCATION, LocationAddressInfo.class),
                "lat", gpsUtil.getLatitude()+"", "long", gpsUtil.getLongitude()+"");
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        if (result.taskId==Constants.TASK_LOCATION){//收到接口成功
            LocationAddressInfo data=(LocationAddressInfo)result.result;
            if (data!=null&&data.getBody()!=null){
                // The location path goes straight to the main screen, skipping the community check
                // of the timer path, and only when the reply has a body.
                toMainActivity(this);
            }
        }else if(result.taskId==Constants.TASK_VERSION){
            // Cancels the fallback timer so that routing waits for the update choice made below.
            handler.removeMessages(MSGMAIN);
            versionInfo = (VersionInfo) result.result;
            VersionInfo.Version v = versionInfo.getBody();
            dealModel(v);
        }else if (result.taskId==Constants.TASK_LOADINGPIC){//收到接口成功
            LoadingPicInfo info=(LoadingPicInfo)result.result;
            if (info!=null&&info.getBody()!=null){
                // Picasso loads the returned image URL into the splash view asynchronously.
                Picasso.with(this).load(info.getBody().getLoadingimg()).into(ivPic);
            }
        }else if (result.taskId==Constants.TASK_DLF){
             MyLog.d(TAG,"result.result"+result.result.toString());
            // The install happens in the handler's INSTALLAPP branch, which dismisses the progress
            // dialog first.
            handler.sendEmptyMessage(INSTALLAPP);
        }
    }

    /**
     * Three outcomes: a forced update offers only a download and never reschedules routing, so
     * this path leaves the splash only through the download; an optional update lets the user
     * download or decline; otherwise routing resumes after one second.
     */
    public void dealModel(final VersionInfo.Version v) {
        // 1. 如果强制更新
        if (v.getForceUpdate()) {
            showSigle("请您更新红领巾", "更新", false);
            dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    super.onPositiveClick(dialog, view);
                    downloadApp(v);
                }
            });
        } else if (v.getShowUpdate()) {
            showToast("线上有新版本"+v.getContent(),false);
            dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    super.onPositiveClick(dialog, view);
                    downloadApp(v);
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    super.onNegativeClick(dialog, view);
                    // Declining resumes routing after 1000 ms, because the version reply removed
                    // the original timer.
                    handler.sendEmptyMessageDelayed(MSGMAIN, 1000);
                }
            });
            // Taps outside the dialog are disabled, so the user must choose one of the two
            // buttons.
            dialogBuilder.setCanceledOnTouchOutside(false);

        } else {
            MyLog.d(TAG, "不显示更新");
            handler.sendEmptyMessageDelayed(MSGMAIN, 1000);
        }
    }

    /**
     * Shows a non-cancelable horizontal progress dialog running from 0 to 100 and downloads the
     * update URL into the cache directory; progress goes to handlerPro and completion reaches
     * onSuccess as TASK_DLF.
     */
    private void downloadApp(VersionInfo.Version v) {
        // A new handler is created for each download on the calling thread, and the download
        // passes its progress through it to the dialog.
        handlerPro=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.setProgress(msg.what);
            }
        };

        progressDialog=new ProgressDialog(this);  //启动进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMax(100);  //设置进度最大值
        File file = ExternalMemoryUtil.getOtherCacheFile(SplashActivity.this);
        HttpUtil.downFile(SplashActivity.this, v.getUrl(), file.getAbsolutePath(),
                new MyTaskResult<>(Constants.TASK_DLF, String.class),
                SplashActivity.this, null, handlerPro, null);
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests and drops every queued message on the main handler, so
        // neither a pending routing nor an install runs after destruction.
        picInfo.cancelTag();
        versionInfo.cancelTag();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
