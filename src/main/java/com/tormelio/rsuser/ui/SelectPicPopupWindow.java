/*
 * A bottom popup for choosing an avatar, plus the camera and crop intents. The constructor wires
 * the three menu entries to one listener supplied by the caller, which tells them apart by view
 * id. takePhoto has the camera write to a fixed file on external storage. startPhotoZoom asks the
 * system crop activity to write its square result back to the uri it is given, which replaces that
 * file when it is passed the file's uri. Results come back to the activity's onActivityResult
 * under the request codes the caller passes in.
 */
package com.tormelio.rsuser.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tormelio.rsuser.R;

import java.io.File;

/**
 * 选择头像的弹出菜单：拍照 / 从相册选择 / 取消；并提供拍照与剪裁的调用
 */
public class SelectPicPopupWindow extends PopupWindow {
    /** 拍照和剪裁结果都保存到这个文件 */
    private static final String IMAGE_FILE_NAME = "image.jpg";
    /** 剪裁输出的边长 px */
    private static final int CROP_SIZE = 300;

    private final Activity activity;

    public SelectPicPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        super(activity);
        this.activity = activity;
        // Inflated with a null parent because a PopupWindow has no parent view; the root's XML
        // layout params are ignored and the sizes set below apply.
        View menuView = LayoutInflater.from(activity).inflate(R.layout.popup_select_pic, null);
        menuView.findViewById(R.id.tv_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.tv_from_album).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);

        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives touches and the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置背景后点击窗口外部才会关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private Uri getImageUri() {
        // Returns the same path every time, so each new photo overwrites the previous one.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
    }

    /**
     * 调用相机拍照，照片保存到外部存储的 image.jpg
     */
    public void takePhoto(int requestCode) {
        Uri imageUri = getImageUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size image to this file instead of
        // returning a thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 自己给出 ClipData 和读写授权，系统就不再把 file:// 地址登记进媒体库后再转换
        intent.setClipData(ClipData.newRawUri("", imageUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用系统剪裁，结果写回 uri（拍照时即外部存储的 image.jpg），PersonActivity 上传的就是 uri 处的文件
     */
    public void startPhotoZoom(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // These extras are read by the system crop activity: a 1:1 aspect ratio, 300x300 output,
        // scaling allowed, and a JPEG written to EXTRA_OUTPUT rather than returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
