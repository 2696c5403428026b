/*
 * Lets a user rate the items of one order, given by the "orderid" intent extra. onCreate wires the
 * submit button and requests the rating tags for the order (task 35). onSuccess handles both
 * replies, told apart by task id. Task 35 builds the RateTag model and the list, with a header for
 * delivery stars and tags. Task 55 confirms the submitted rating, returns RESULT_OK and closes the
 * screen.
 */
package com.tormelio.rsuser.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.adapter.RateAdapter;
import com.tormelio.rsuser.adapter.StarAdapter;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.bean.RateTag;
import com.tormelio.rsuser.bean.ReqRateCreate;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.FlowLayout;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyUtil;

/**
 * 给新加评论
 *
 */
public class GoRateActivity extends BaseActivity implements HttpUtil.ResultCallback {

    private TextView tvSure;
    private RecyclerView recyclerView;
    /**
     * Stays null until the task 35 reply is parsed, and the submit handler depends on that.
     */
    private RateTag rateTag;
    private RateAdapter adapter;
    private StarAdapter starAdapter;
    private String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_rate);
        tvSure = (TextView) findViewById(R.id.tv_rate);
        recyclerView = (RecyclerView) findViewById(R.id.rc_rate);

        orderid = getIntent().getStringExtra("orderid");
        setTitle("添加评价");
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping submit before the tags arrive, or when checkFormat rejects the input,
                // only shows the tip.
                if (rateTag != null && rateTag.checkFormat()) {
                    ReqRateCreate req = new ReqRateCreate();
                    // The orderid extra must be a decimal integer string, because Integer.parseInt
                    // throws NumberFormatException on null or any other text.
                    req.setOrderid(Integer.parseInt(orderid));
                    rateTag.transtormReq(req);
                    // The reply comes back to onSuccess with task id 55 and is parsed as a
                    // BaseBean.
                    HttpUtil.postAsyn(GoRateActivity.this, "rate/create/v2", req.createJson(), GoRateActivity.this
                            , new MyTaskResult((short)55, BaseBean.class));
                } else {
                    tips("至少评价一个商品");
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The orderid is sent as a query parameter, and the reply is kept as a raw String for
        // RateTag to parse.
        HttpUtil.getAsyn(this, "rate/tag", this, new MyTaskResult((short)35, String.class), "orderid", orderid);
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        // The activity is the callback for both requests, so the task id is the only way to tell
        // them apart.
        if (result.taskId == 35) {
            rateTag = new RateTag();
            rateTag.parseRateTag((String)result.result);
            // Inflating with the list as parent but without attaching it gives correct layout
            // params, and RateAdapter then shows it as its header.
            View head = LayoutInflater.from(this).inflate(R.layout.rate_head, recyclerView, false);
            FlowLayout flowLayout = (FlowLayout) head.findViewById(R.id.flow);
            RecyclerView rcStar = (RecyclerView) head.findViewById(R.id.rc_stars);
            View line = head.findViewById(R.id.fl_line);
            rcStar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            head.findViewById(R.id.tv_name).setVisibility(View.GONE);
            starAdapter = new StarAdapter(this,flowLayout,line,rateTag.getDelivery().getTag());
            starAdapter.setDelivery(rateTag.getDelivery());
            // Left padding is the screen value for argument 1 minus 323dp in pixels. For example,
            // 1080 minus 969 at density 3 gives 111px, which pushes the stars toward the right.
            int pl = MyUtil.getScreenWH(this, 1) - MyUtil.dip2px(this, 323f);
            rcStar.setPadding(pl, 0, 0, 0);
            rcStar.setAdapter(starAdapter);
            adapter = new RateAdapter(this, rateTag.getProduct());
            // The header is set before the adapter is attached, so the first layout already
            // includes it.
            adapter.setHeadView(head);
            recyclerView.setAdapter(adapter);
        } else if (result.taskId == 55) {
            tips("评价成功!");
            // RESULT_OK lets the calling screen know a rating was created.
            setResult(RESULT_OK);
            finish();
        }
    }


}
