/*
 * Binds one row per DeliverysEntity delivery. Each row shows a category title and icon chosen by
 * the delivery's top category id, its date and time, and a nested vertical list of its products
 * run by a new ProductItemAdapter. When the adapter is marked as coming from order confirmation,
 * the date line is recoloured and gets a trailing arrow. An optional OnItemClickListener then
 * receives taps on that line by adapter position.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.DeliverysEntity;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class ProductCommonAdapter extends RecyclerView.Adapter<ProductCommonAdapter.ViewHolder> {
    public static final String TAG = "ProductCommonAdapter";
    private Context context;
    private List<DeliverysEntity> deliverysEntities;
    /**
     * Read on every bind, but setting it does not notify the adapter. Call setFromsure before the
     * list is shown, or refresh the adapter afterwards.
     */
    private boolean isFromsure = false;
    /**
     * Checked only in the ViewHolder constructor, so it must be set before holders are created;
     * holders built while it is null never get a tap listener.
     */
    private OnItemClickListener clickListener;

    public ProductCommonAdapter(Context context, List<DeliverysEntity> deliverysEntities) {
        this.context = context;
        this.deliverysEntities = deliverysEntities;
    }

    public void setFromsure(boolean fromsure) {
        isFromsure = fromsure;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_product_cates, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DeliverysEntity deliverysEntity = deliverysEntities.get(position);
        // These defaults cover topcategoryid 1 and any id other than 2 or 3.
        String cateName = "早餐详情";
        int resId = R.mipmap.sure_breakfast;
        //1早餐2午餐3水果
        int topcategoryid = deliverysEntity.getTopcategoryid();
        //根据不同的topcategoryid设置不同的图片
        if (topcategoryid == 2) {
            cateName = "午餐详情";
            resId = R.mipmap.sure_lauch;
        } else if (topcategoryid == 3) {
            cateName = "水果详情";
            resId = R.mipmap.sure_fruit;
        }
        //如果是从确认订单传过来的数据,则日期换颜色并加上箭头
        if (isFromsure) {
            holder.tvTaskTime.setTextColor(context.getResources().getColor(R.color.color_main));
            // Date and time are joined by two spaces. The extra spaces and the > appear only in
            // the confirmation form, matching the tappable date line.
            holder.tvTaskTime.setText(deliverysEntity.getDate() + "  " + deliverysEntity.getTime() + "   >");
        } else {
            holder.tvTaskTime.setTextColor(context.getResources().getColor(R.color._515151));
            holder.tvTaskTime.setText(deliverysEntity.getDate() + "  " + deliverysEntity.getTime());
        }
        holder.tvCateName.setText(cateName);
        holder.ivIcon.setImageResource(resId);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // DeliverysEntity.getLayoutParamsItem computes the nested list's params from the current
        // ones and this delivery, rather than using a fixed size.
        holder.recyclerView.setLayoutParams(DeliverysEntity.getLayoutParamsItem(context, holder.recyclerView.getLayoutParams(), deliverysEntity));
        MyLog.d(TAG, "商品是:" + deliverysEntity.getProducts());
        // A fresh adapter per bind keeps a recycled row from showing the previous delivery's
        // products.
        ProductItemAdapter adapter = new ProductItemAdapter(context, deliverysEntity.getProducts());
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return deliverysEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCateName;
        TextView tvTaskTime;
        ImageView ivIcon;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCateName = (TextView) itemView.findViewById(R.id.tv_category_name);
            tvTaskTime = (TextView) itemView.findViewById(R.id.tv_task_time);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_category_icon);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.lv_cate_list);
            if (clickListener != null) {
                tvTaskTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(v, getAdapterPosition());
                    }
                });
            }
        }
    }
}
