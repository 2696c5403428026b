/*
 * Hosts the account page in a web view and lets that page change the user's head image through
 * native code. Page script calls a bridge registered as RS_APP, which can open a photo source
 * popup or close the screen. The popup starts a camera capture or a gallery pick, and
 * onActivityResult carries the result through startPhotoZoom to uploadPic, which posts the image
 * as a base64 data URL and reloads the page on success. The back key and the top left button step
 * back through web history first and only then finish with RESULT_OK.
 */
package com.tormelio.rsuser.activity.person;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.events.SelectPager;
import com.tormelio.rsuser.js.MyObject;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.MyWebView;
import com.tormelio.rsuser.ui.SelectPicPopupWindow;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.ImageUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rxbus.RxBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PersonActivity extends BaseActivity {
    /**
     * token is static and set from MyApplication.token in onCreate, so all instances share it and
     * it stays set after the activity ends.
     */
    public static String token;
    private MyWebView webView;
    Intent intent;
    /**
     * menuWindow exists only after the page has called takePhoneByNative; itemsOnClick and
     * onActivityResult use it after that.
     */
    SelectPicPopupWindow menuWindow;
    /**
     * The literal 100 used in onActivityResult is the zoom result for a camera photo, while
     * TAKECUT is the zoom result for a gallery image.
     */
    public static final int TAKEPHOEN = 1000;//拍照呼叫码
    public static final int TAKECUT = 1002;//剪裁上传码
    public static final int GELLARY = 1001;//相册
    private Map<String, String> map;
    /**
     * Holds the gallery uri from the GELLARY result until the TAKECUT result needs it.
     */
    Uri tempUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        intent = getIntent();
        webView = (MyWebView) findViewById(R.id.webview);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back in web history when there is any, else finishes through goBack, the
                // same as the back key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    goBack();
                }

            }
        });

        // The anonymous subclass adds takePhoneByNative and overrides closeWebView; page script
        // can reach only methods annotated with @JavascriptInterface.
        MyObject myObject = new MyObject(this) {
            @JavascriptInterface
            public void takePhoneByNative() {
                MyLog.d("MyObject", "takePhoneByNative");
                //js 在自己的线程里调用, 弹窗要到主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //实例化SelectPicPopupWindow
                        menuWindow = new SelectPicPopupWindow(PersonActivity.this, itemsOnClick);
                        //显示窗口
                        menuWindow.showAtLocation(PersonActivity.this.findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void closeWebView() {
                MyLog.d("MyObject", "正在调用closeWebView override ");
                // Before finishing, it clears justLoggedIn and posts SelectPager with
                // MainActivity.PAGE_INDEX on the RxBus for any subscriber that switches pages.
                MyApplication.justLoggedIn = false;
                RxBus.getDefault().post(new SelectPager(MainActivity.PAGE_INDEX));
                PersonActivity.this.finish();
            }
        };

        // The bridge is registered before loadUrl, so the first page load can already see RS_APP.
        webView.addJavascriptInterface(myObject, "RS_APP");
        token = MyApplication.token;
        map = new HashMap<>();
        map.put("token", token);
        // Logs only whether a token exists, not its value.
        MyLog.d(TAG, "TOKEN set: " + (token != null));
        // The token is appended to the page address as a query value, and a null token becomes the
        // text "null".
        webView.loadUrl("https://shop.example/web/index.html#/static/myAccount?token=" + MyApplication.token);
        // shouldOverrideUrlLoading returns true for every link, so the web view never follows a
        // clicked link itself and only logs it; explicit loadUrl calls are not affected.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.d(TAG, "shouldOerrideUrlLoding:" + url);
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKEPHOEN:
                    // The camera photo is looked up as image.jpg at the root of external storage
                    // and zoomed with request code 100, whose result arrives in the next case.
                    File photoFile = new File(Environment.getExternalStorageDirectory() + "/" + "image.jpg");
                    Uri uri = Uri.fromFile(photoFile);
                    menuWindow.startPhotoZoom(uri, 100);
                    break;
                case 100://由拍照进入
                    // After the camera zoom, the file at that same path is uploaded.
                    File headfile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                    uploadPic(headfile);
                    break;
                case GELLARY:
                    // 如果是直接从相册获取
                    tempUri = data.getData();
                    // A gallery result without a uri stops here and nothing is zoomed.
                    if (tempUri != null) {
                        menuWindow.startPhotoZoom(tempUri, TAKECUT);
                    }
                    break;
                case TAKECUT:
                    // 调用剪切功能完成
                    if (menuWindow != null) {
                        menuWindow.dismiss();
                    }
                    // The zoomed gallery image is found through tempUri from the gallery step, not
                    // through data; a null file ends with a failure tip and no upload.
                    File file = uri2File(tempUri);
                    if (file == null) {
                        tips("获取图片失败");
                        break;
                    }
                    MyLog.d(TAG,"file:长度:"+file.length()+"  "+file.getName()+"  "+file.getAbsolutePath());
                    MyLog.d(TAG,"file路径:"+file.getAbsolutePath());
                    uploadPic(file);
                    break;
            }
        }
    }

    /**
     * 图片上传
     */
    private void uploadPic(File file) {
        // The text from getImageBinary gets a data URL prefix, so the posted imgdata reads
        // "data:image/jpg;base64," followed by that text.
        String imageData = ImageUtil.getImageBinary(file);
        imageData = "data:image/jpg;base64," + imageData;
        MyLog.d(TAG,"字符串getImageBinary:"+imageData);
        // The upload is sent as task 55 with BaseBean as the result type.
        HttpUtil.postAsyn(PersonActivity.this, "user/settingheadimg", new HttpUtil.ResultCallback() {
            @Override
            public void onSuccess(MyTaskResult result) {
                tips("上传成功");
                MyLog.d("MyWebView:地址", "reload---------");
                MyLog.d(TAG, "result:" + result);
                MyLog.d(TAG, "WEBVIEW 的url:" + webView.getUrl());
                // History and cache are cleared before the account page is loaded again, so the
                // page is requested afresh and back steps do not reach pages from before the
                // upload.
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("https://shop.example/web/index.html#/static/myAccount?token=" + MyApplication.token);
                webView.loadUrl("https://shop.example/web/index.html#/static/myAccount?token=" + MyApplication.token);
            }
        }, new MyTaskResult((short) 55, BaseBean.class), "imgdata", imageData);
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup is dismissed before any choice is handled, including cancel.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_take_photo:
                    Toast.makeText(PersonActivity.this, "拍照", Toast.LENGTH_SHORT).show();
                    // The camera result comes back in onActivityResult with TAKEPHOEN, and a
                    // gallery pick with GELLARY.
                    menuWindow.takePhoto(TAKEPHOEN);
                    break;
                case R.id.tv_from_album:
                    Toast.makeText(PersonActivity.this, "从相册中选择", Toast.LENGTH_SHORT).show();
                    // This local intent is separate from the intent field, which goBack returns as
                    // the result.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");//相片类型
                    startActivityForResult(intent, GELLARY);
                    break;
                case R.id.tv_cancel:
                    Toast.makeText(PersonActivity.this, "取消", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 将Uri转换为本地文件
     */
    private File uri2File(Uri uri) {
        // Only the DATA column, the media store's file path, is queried.
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        if (actualimagecursor == null) {
            return null;
        }
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // An empty cursor or a null path gives null, which the caller reports as a failure.
        if (!actualimagecursor.moveToFirst() || actualimagecursor.isNull(actual_image_column_index)) {
            return null;
        }
        String img_path = actualimagecursor
                .getString(actual_image_column_index);
        return new File(img_path);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean controlSuper;
        // With web history the back key steps back and the event is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回webView的上一页面
            controlSuper = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Any other back press finishes through goBack with RESULT_OK, and the event is
                // still passed to the superclass.
                goBack();
            }
            controlSuper = super.onKeyDown(keyCode, event);
        }
        return controlSuper;
    }

    private void goBack() {
        // The starting intent is returned as the result data.
        setResult(RESULT_OK, intent);
        MyLog.d(TAG, "setResult ok");
        this.finish();
    }
}
