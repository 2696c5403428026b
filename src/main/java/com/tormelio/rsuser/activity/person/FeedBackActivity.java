/*
 * Collects a delivery feedback ticket: on creation it requests the list of feedback reasons, shows
 * them in a nested list, and reads the delivery id, order id and date from the starting intent.
 * Row taps reach onClick, which records the tapped row in position, and radio group changes reach
 * onCheckedChanged, which records checkId and marks the chosen child. submit then posts a ticket
 * built from those two fields, and onSuccess either fills the list for the reason request or, for
 * any other task, shows a message and closes the screen.
 */
package com.tormelio.rsuser.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.adapter.FeedBackAdapter;
import com.tormelio.rsuser.bean.CreateReasonInfo;
import com.tormelio.rsuser.bean.FeedBackInfo;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.NestedListView;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, HttpUtil.ResultCallback,RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.tv_delivery_time)
    TextView tvTime;
    private FeedBackAdapter adapter;
    private List<FeedBackInfo.FeedBackContent> datas;
    @Bind(R.id.lv_fb_reason)
    NestedListView lvResons;
    @Bind(R.id.rl_delivery_time)
    RelativeLayout rlTime;
    private FeedBackInfo reasons;
    private String deliveryid,orderid,deliverydate;
    private int position;
    private int checkId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);
        ButterKnife.bind(this);
        setTitle("用户反馈");
        // The reply arrives later through onSuccess, so reasons, datas and adapter stay null until
        // then.
        HttpUtil.getAsyn(this,"ticket/reason",this,new MyTaskResult(Constants.TASK_AFTER_RESON,FeedBackInfo.class));
        Intent intent = getIntent();
        deliveryid = intent.getStringExtra("deliveryid");
        orderid = intent.getStringExtra("orderid");
        deliverydate = intent.getStringExtra("deliverydate");
        // With no deliverydate extra the concatenation shows the label followed by the text
        // "null".
        tvTime.setText("配送时间"+deliverydate);
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        // Nothing is posted until the reasons reply has arrived and checkFeedInfoModel accepts it;
        // otherwise the user is asked to choose or fill in feedback.
        if (reasons != null && reasons.checkFeedInfoModel()) {
            // position is the row onClick last stored; it starts at 0, so without any tap the
            // first row is used.
            FeedBackInfo.FeedBackContent backContent = reasons.getBody().get(position);
            // A row with id 10000 overrides checkId, so a radio row with that id posts reason
            // 10000 even if a child with id 3 was checked earlier.
            if(backContent.getId()==10000){
                    checkId = 10000;
                }
            // Radio rows send the checked child id as the reason; every other type sends the row's
            // own id plus its reasontext.
            if (backContent.getType().equals("radio")) {
                HttpUtil.postAsyn(this, "ticket/create", this, new MyTaskResult(Constants.TASK_CREATE_REASON, CreateReasonInfo.class),
                        "deliveryid", deliveryid, "reason", checkId);
            } else {
                MyLog.d(TAG, "deliveryid=" + deliveryid);
                MyLog.d(TAG,"reasontext="+backContent.getReasontext());
                HttpUtil.postAsyn(this, "ticket/create", this, new MyTaskResult(Constants.TASK_CREATE_REASON, CreateReasonInfo.class),
                        "deliveryid", deliveryid, "reason", backContent.getId(), "reasontext", backContent.getReasontext());
            }
        } else {
            tips("请选择/填写您要反馈的信息");
        }
    }

    /**
     * 在NestedListView中进行点击选择
     */

    @Override
    public void onClick(View v) {
        MyLog.d(TAG, "被点击了");
        // The tag is cast to int, so each clickable view must carry its row index as an Integer
        // tag.
        position = ((int) v.getTag());
        FeedBackInfo.FeedBackContent backContent = datas.get(position);
        // The row's check flag is set and its index handed to setSimpleReson before the list is
        // redrawn with notifyDataSetChanged.
        backContent.setIsCheck(true);
        reasons.setSimpleReson(position);
        MyLog.d(TAG, "被点击了改变的值为" + backContent.isCheck());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        // Only the reason request is told apart by task id; any other successful task, including
        // ticket creation, takes the else path and closes the activity.
        if(result.taskId==Constants.TASK_AFTER_RESON){
            reasons = (FeedBackInfo) result.result;
            datas = reasons.getBody();
            // datas is the list returned by reasons.getBody(), and the activity is handed to the
            // adapter as two extra arguments, matching the two listener interfaces it implements.
            adapter = new FeedBackAdapter(this,datas,R.layout.item_feedback_reason,this,this);
            lvResons.setAdapter(adapter);
        }else{
            tips("反馈成功!");
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkId keeps the last checked radio id from whichever group changed last, and submit
        // sends it for radio rows.
        checkId = checkedId;
        MyLog.d(TAG,"checkId="+checkedId);
        // The group's tag must hold its child entries; the loop marks the child whose id equals
        // checkedId and unmarks the rest, so children with ids 5, 6 and 7 and checkedId 6 leave
        // only the second one marked.
        List<FeedBackInfo.FeedBackContent.ChildrenEntity> children = (List<FeedBackInfo.FeedBackContent.ChildrenEntity>) group.getTag();
        for (int i = 0; i < children.size(); i++) {
            FeedBackInfo.FeedBackContent.ChildrenEntity childrenEntity = children.get(i);
            if (checkedId==childrenEntity.getId()){
                childrenEntity.setIsChidCheck(true);
            }else{
                childrenEntity.setIsChidCheck(false);
            }
        }
    }
}
