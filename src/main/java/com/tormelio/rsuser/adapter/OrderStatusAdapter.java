/*
 * Binds order log entries into a vertical timeline through the CommonAdapter base, which supplies
 * mDatas, mContext and holder positions. Each row shows its content, time and first attribute.
 * initStick then sizes the connecting bar: the first row's bar hangs down, the last row's rises up
 * and middle rows fill their height, so the bars join into one line. Only the entry at the end of
 * mDatas gets a status icon, picked from its change type by initImageView.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.OrderDetail;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;

import java.util.List;

public class OrderStatusAdapter extends CommonAdapter<OrderDetail.Order.OrderlogEntity> {


    public static final String TAG = "OderStatusAdapter";

    public OrderStatusAdapter(Context context, List<OrderDetail.Order.OrderlogEntity> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, OrderDetail.Order.OrderlogEntity orderlog) {
        // The position is compared with the last index of mDatas, so only one row gets the icon;
        // with a single entry that row is also row 0.
        if (holder.getmPosition() == mDatas.size() - 1) {
            initImageView(R.id.iv_center, holder, orderlog.getChangetype());
        }

        holder.setText(R.id.order_status_title, orderlog.getContent());
        holder.setText(R.id.order_status_realty_time, orderlog.getTime());

        List<String> attr = orderlog.getAttr();
        // An empty attr list leaves the dream-time text as the layout or an earlier bind left it.
        if (attr.size() > 0) {
            holder.setText(R.id.order_status_dream_time, attr.get(0));
            if (holder.getmPosition() == 0 && attr.size() > 1) {
                holder.setText(R.id.order_status_dream_time, attr.get(0));
            }
        }
        initStick(holder, orderlog);
    }

    private void initStick(ViewHolder holder, OrderDetail.Order.OrderlogEntity orderlog) {
        //初始化背景条,只有一条记录时隐藏
        int position = holder.getmPosition();
        int size = mDatas.size();
        List<String> attr = orderlog.getAttr();
        View view = holder.getView(R.id.iv_bg_half_bottom);
        // With 3 entries, row 0 gets a 45 dp bar at the bottom, row 1 a full-height bar and row 2
        // a 50 dp bar at the top. With one entry, the bar and the number view are hidden instead.
        if (size > 1) {
            /**
             * 动态修改背景条的高度和位置:第一个靠下,最后一个靠上,其余的填满
             */
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            MyLog.d(TAG, "height:" + layoutParams.height);
            if (position == 0) {
                layoutParams.height = MyUtil.dip2px(mContext, 45);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The second attr value is shown as the number only on the first row, and only
                // when there is more than one entry.
                if (attr.size() > 1) {
                    holder.setText(R.id.order_status_number, attr.get(1));
                }
            } else if (position == mDatas.size() - 1) {
                layoutParams.height = MyUtil.dip2px(mContext, 50);
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            view.setLayoutParams(layoutParams);
        } else {
            view.setVisibility(View.GONE);
            holder.getView(R.id.order_status_number).setVisibility(View.GONE);
        }
    }

    /**
     * Maps the change type to a drawable and sets it on the view whose id is passed in. A type not
     * listed in the switch keeps status_new, the same as type 0.
     */
    private void initImageView(int iv_center, ViewHolder holder, int changetype) {
        int drawableRes = R.mipmap.status_new;
        switch (changetype) {
            case 0:
                drawableRes = R.mipmap.status_new;
                break;
            case 1:
            case 2:
                drawableRes = R.mipmap.status_payed;
                break;
            case 3:
                drawableRes = R.mipmap.status_needconfirm;
                break;
            case 4:
                drawableRes = R.mipmap.status_finished;
                break;
            case 5:
                drawableRes = R.mipmap.status_sended;
                break;
            case 127:
            case 128:
                drawableRes = R.mipmap.status_cancel;
                break;
            case 10:
            case 12:
            case 129:
                drawableRes = R.mipmap.status_refrush;
                break;
            case 11:
            case 13:
            case 130:
                drawableRes = R.mipmap.status_refunded;
                break;
        }
        holder.setImageResource(iv_center, drawableRes);
    }
}
