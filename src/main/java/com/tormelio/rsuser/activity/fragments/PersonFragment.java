/*
 * Builds the "我的" profile tab: a header with a settings button, the user's name and avatar, and
 * rows for address, coupons, calling support and profile editing. The user info is fetched over
 * the network through UserInfo.getUserInfo with this fragment as the callback. The fetch runs when
 * the view is created, whenever the tab is shown again, and after the profile screen returns with
 * RESULT_OK. onSuccess replaces the held UserInfo with the fetched one and fills in the name and
 * avatar. The call row asks for confirmation in a popup and then checks the CALL_PHONE permission
 * before dialling.
 */
package com.tormelio.rsuser.activity.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.person.CupponsActivity;
import com.tormelio.rsuser.activity.person.PersonActivity;
import com.tormelio.rsuser.activity.person.SettingActivity;
import com.tormelio.rsuser.activity.person.ShippingAddressManagerActivity;
import com.tormelio.rsuser.bean.UserInfo;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.CircleImageView;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.squareup.picasso.Picasso;

/**
 * 我的 页面
 */
public class PersonFragment extends BaseFragment implements HttpUtil.ResultCallback {

    //个人信息界面的请求码
    public static final int reqCodePersonA = 777;

    /**
     * Starts as a blank UserInfo used only to issue the request; onSuccess then replaces it with
     * the object carried in the result.
     */
    private UserInfo info;
    /**
     * Captured in onCreateView and later used for the permission check and request from inside the
     * dialog callback.
     */
    private Activity activity;

    /**
     * These fields are filled by the generated binder during ButterKnife.bind, so they are null
     * before onCreateView binds them.
     */
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.tv_username)
    TextView tvName;
    @Bind(R.id.person_head)
    CircleImageView headerImage;
    @Bind(R.id.imgbtn_left)
    ImageButton ibBack;
    @Bind(R.id.txt_title)
    TextView tvTitle;
    @Bind(R.id.imgbtn_right)
    ImageButton ibRight;

    /**
     * Request code passed with the CALL_PHONE permission request, so the permission result can be
     * matched to this request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "PersonFragment生命周期:onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAG, "PersonFragment生命周期:onCreateView()");
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // Binding must come before any of the annotated fields are touched below.
        ButterKnife.bind(this, view);
        ibBack.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        tvTitle.setText("我的");
        ibRight.setImageResource(R.mipmap.person_setting);

        // Reuses an existing UserInfo when the view is recreated; the fetched result arrives
        // asynchronously in onSuccess.
        if (info == null) {
            info = new UserInfo();
        }
        info.getUserInfo(getContext(), this);


        return view;
    }

    /**
     * Ids listed here match the views the generated binder wires to this method.
     */
    @OnClick({R.id.rl_person, R.id.ll_address, R.id.ll_call, R.id.ll_coupon, R.id.imgbtn_right})
    void onClick(View view) {
        // This shared intent is only used by the address and coupon rows; the other cases build
        // their own.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rl_person:
                Intent personIntent = new Intent(getActivity(), PersonActivity.class);
                // Started for a result so that onActivityResult can refetch the user info after
                // the profile is edited.
                startActivityForResult(personIntent, reqCodePersonA);
                break;
            case R.id.ll_address:
                intent.setClass(getActivity(), ShippingAddressManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_call:
                // showToastdefine and dialogBuilder are not declared in this class, so they come
                // from BaseFragment; the popup is shown first and its positive and negative
                // handlers are attached afterwards.
                showToastdefine("呼叫", "取消", ContactData.contactmobile);
                dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        //由于版本问题在打电话权限需要这样做。
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.CALL_PHONE)) {

                                // Show an expanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                showMessageOKCancel("You need to allow to call phone",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityCompat
                                                        .requestPermissions(
                                                                getActivity(),
                                                                new String[]{Manifest.permission.CALL_PHONE},
                                                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                            }
                                        });

                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
                            }
                        } else {
                            // ACTION_CALL dials the support number straight away, without the
                            // dialer's own confirmation, which is why the popup asks first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ContactData.contactmobile));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        super.onNegativeClick(dialog, view);
                    }
                });

                break;
            case R.id.ll_coupon:
                intent.setClass(getActivity(), CupponsActivity.class);
                startActivity(intent);
                break;
            case R.id.imgbtn_right:
                Intent settingIntent = new Intent();
                settingIntent.setClass(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
        }
    }

    /**
     * A plain OK/Cancel alert; Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    //http处理类中的回调接口
    @Override
    public void onSuccess(MyTaskResult result) {
        // The result's payload is assumed to be a UserInfo; the cast replaces whatever object made
        // the request.
        info = (UserInfo) result.result;
        MyLog.d(TAG, "info:" + info);
        UserInfo.User user = info.getData();
        tvName.setText(user.getName());
        // The avatar is only loaded when the URL string is non-empty; otherwise the image view
        // keeps its current image.
        if (!user.getHeadimg().isEmpty()) {
            MyLog.d(TAG, "headingimag:" + user.getHeadimg());
            // Picasso decodes the image to an 85 dp square converted to pixels and centre-crops
            // it; a failed load shows the launcher icon.
            Picasso.with(getActivity()).load(user.getHeadimg())
                    .error(R.mipmap.ic_launcher).
                    resize(MyUtil.dip2px(getContext(), 85), MyUtil.dip2px(getContext(), 85)).centerCrop().
                    into(headerImage);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.d(TAG, "PersonFragment生命周期:onActivityResult()" + requestCode);
        // Results other than RESULT_OK are ignored entirely, including the call to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //上一个界面的请求码，修改个人信息之后返回在这里进行处理，在这里重新获取个人信息。
                case reqCodePersonA:
                    // Reuses the held UserInfo to fetch the updated profile; there is no break,
                    // which changes nothing because this is the only case.
                    info.getUserInfo(getContext(), this);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MyLog.d(TAG, "PersonFragment生命周期:onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 当改变隐藏和显示状态的时候调用这个
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        // Showing this tab always triggers a fresh fetch, so edits made elsewhere appear without
        // extra signalling.
        super.onHiddenChanged(hidden);
        //没有隐藏直接请求网络
        if (!hidden) {
            // Guards against the tab being shown before onCreateView has created the UserInfo.
            if (info == null) {
                info = new UserInfo();
            }
            info.getUserInfo(getContext(), this);
            MyLog.d(TAG, "请求网络:");
        }
        MyLog.d(TAG, "PersonFragment生命周期:onHiddenChanged()" + hidden);

    }

    /**
     * Lifecycle overrides from here on only log the callback and pass through to the superclass.
     */
    @Override
    public void onDetach() {
        MyLog.d(TAG, "PersonFragment生命周期:onDetach()");
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "PersonFragment生命周期:onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "PersonFragment生命周期:onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        MyLog.d(TAG, "PersonFragment生命周期:onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        MyLog.d(TAG, "PersonFragment生命周期:onStop()");
        super.onStop();
    }

    @Override
    public void onPause() {
        MyLog.d(TAG, "PersonFragment生命周期:onPause()");
        super.onPause();
    }


}
