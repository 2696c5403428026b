/*
 * Shows the result of a finished payment: how many red packets were won, plus a button that shares
 * them. Tapping the button asks the server for share content for this order, then builds a share
 * dialog. Picking WeChat or Moments in that dialog hands the content to the Umeng share SDK. When
 * a share succeeds, the shared listener switches the main screen to its order page and closes this
 * screen.
 */
package com.tormelio.rsuser.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.fragments.orderfragm.AllOrderFragment;
import com.tormelio.rsuser.bean.ShareInfo;
import com.tormelio.rsuser.dialogs.ShareDialog;
import com.tormelio.rsuser.events.SelectPager;
import com.tormelio.rsuser.interfaces.ProgressSubscriber;
import com.tormelio.rsuser.interfaces.SubscriberOnNextListener;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rxbus.RxBus;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

/**
 * @func : 支付完成
 */
public class PayCompleteActivity extends BaseActivity {

    @Bind(R.id.iv_redpacker_action)
    ImageView ivAction;
    /**
     * The target platform for the next share. It starts as WeChat and is overwritten by each
     * dialog item click.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
    private ShareDialog shareDialog;
    @Bind(R.id.tv_redpacker_num)
    TextView tvRedPackNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_complete);
        ButterKnife.bind(this);

        setTitle("确认订单");
        // The red-packet count comes from the "redpackger" intent extra and falls back to 0 when
        // the extra is missing, so the text still renders.
        tvRedPackNum.setText("恭喜你获得" + getIntent().getIntExtra("redpackger",0) + "个红包可分享");
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests share content of type "bonus" for the order id passed in the intent.
                // The ShareInfo delivered to onNext supplies the title, image URL, link and
                // description for every later share from this dialog.
                HttpMethods.getInstance().getShareRedPackager(new ProgressSubscriber<ShareInfo>(new SubscriberOnNextListener<ShareInfo>() {
                    @Override
                    public void onNext(final ShareInfo shareInfo) {
                            MyLog.d(TAG,"shareInfo"+shareInfo);
                            shareDialog = new ShareDialog(PayCompleteActivity.this);
                            shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareDialog.dismiss();
                                }
                            });
                            shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Each dialog item is a map whose "ItemText" entry chooses the
                                    // platform. An item matching neither label keeps whatever
                                    // share_media already held, which is WeChat on the first pick.
                                    HashMap<String,Object> map = (HashMap<String,Object>)parent.getItemAtPosition(position);
                                    if(map.get("ItemText").equals("微信")){
                                        tips("微信分享");
                                        share_media = SHARE_MEDIA.WEIXIN;
                                    }else if(map.get("ItemText").equals("朋友圈")){
                                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                                        tips("朋友圈分享");
                                    }
                                    ShareAction shareAction = new ShareAction(PayCompleteActivity.this);
                                    shareAction.withTitle(shareInfo.getTitle());
                                    UMImage image = new UMImage(PayCompleteActivity.this,
                                            shareInfo.getImgurl()
                                    );
                                    shareAction.withMedia(image);
                                    shareAction.withTargetUrl(shareInfo.getLink());
                                    shareAction.withText(shareInfo.getDesc());
                                    // The result goes to umShareListener, which decides whether
                                    // this screen closes.
                                    shareAction.setPlatform(share_media)
                                            .setCallback(umShareListener)
                                            .share();
                                }

                            });

                    }
                }),"bonus",getIntent().getStringExtra("orderid"));
            }
        });
    }
    /**
     * Only a successful share to a platform other than WEIXIN_FAVORITE closes the screen. A
     * favorite shows its own toast and stays open, and onError and onCancel only show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(PayCompleteActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(PayCompleteActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                // Posts on the RxBus to switch the main screen to its order page. The step then
                // sets the static flag on AllOrderFragment before finishing, so both are in place
                // by the time this screen is gone.
                RxBus.getDefault().post(new SelectPager(MainActivity.PAGE_ORDER));
                AllOrderFragment.isLeftFinish=true;
                finish();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PayCompleteActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PayCompleteActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
