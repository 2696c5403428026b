/*
 * Shows the category entries of an order as rows with an image, name, delivery time, an optional
 * countdown and a portion count, and forwards row taps to one shared listener. Holders inflate
 * item_orderlist_category and look up their views once; binding reads the entity at the bound
 * position.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.OrderList;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.utils.MyLog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderListCategoryAdapter extends RecyclerView.Adapter<OrderListCategoryAdapter.ViewHolder> {

    private List<OrderList.CategorysEntity> categorysEntities;
    private OnItemClickListener onItemClickListener;
    private Context context;
    public static final String TAG = "OrderListsAdapter--Cate";


    /**
     * The list is stored as given, not copied, so it must not be null. Changes to it appear only
     * after the owner notifies the adapter.
     */
    public OrderListCategoryAdapter(Context context, List<OrderList.CategorysEntity> categorysEntities, OnItemClickListener listener) {
        MyLog.d(TAG, "OrderListCategoryAdapter new");
        this.context = context;
        this.categorysEntities = categorysEntities;
        this.onItemClickListener = listener;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyLog.d(TAG, "onCreateViewHolder");
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_orderlist_category, viewGroup, false);

        return new ViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        MyLog.d(TAG, "onBindViewHolder");
        // Positions come from getItemCount, so they stay within the list as long as it isn't
        // changed without a notification.
        OrderList.CategorysEntity entity = categorysEntities.get(position);

        Picasso.with(context).load(entity.getCategoryimg()).into(viewHolder.ivPic);

        viewHolder.tvCateName.setText(entity.getCategoryname());
        viewHolder.tvCateTime.setText("配送时间:" + entity.getDeliverydatetime());
        // The time is divided by 1000 into whole seconds, then split into minutes and seconds:
        // 125000 becomes 125, shown as 2分5秒. Any value under 1000 gives 0 and hides the countdown.
        long time = entity.getTime()/1000;
        if(time>0){

            viewHolder.tvCountTime.setVisibility(View.VISIBLE);
            viewHolder.tvCountTime.setText("还剩:"+time/60+"分"+time%60+"秒");
        }else{
            viewHolder.tvCountTime.setVisibility(View.GONE);
        }
        viewHolder.tvCount.setText("共" +entity.getProductnum()+ "份");

    }

    @Override
    public int getItemCount() {
        return categorysEntities.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public TextView tvCateName;
        public TextView tvCateTime;
        public TextView tvCountTime;
        public TextView tvCount;

        /**
         * The listener is captured once per holder. On a tap it gets the holder's current adapter
         * position, which RecyclerView reports as NO_POSITION (-1) while the item is pending
         * removal.
         */
        public ViewHolder(View itemView,final OnItemClickListener onItemClickListener) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_category);
            tvCateName = (TextView) itemView.findViewById(R.id.tv_catename);
            tvCateTime = (TextView) itemView.findViewById(R.id.tv_task_time);
            tvCountTime = (TextView) itemView.findViewById(R.id.tv_count_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_all_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, getAdapterPosition());
                }
            });

        }

    }
}
