/*
 * Shows promotions as rows with a description, an optional reduction amount and an icon picked
 * from the promotion type. The ViewHolder is static, which lets ProductItemAdapter build and fill
 * it for gift rows on the same layout.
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
import com.tormelio.rsuser.bean.Promotion;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionAdapter.ViewHolder> {

    private Context context;
    private List<Promotion> promotions;

    public PromotionAdapter(Context context, List<Promotion> promotions) {
        this.context = context;
        this.promotions = promotions;
    }

    @Override
    public PromotionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvProTitle.setText(promotions.get(position).getDesc());
        MyLog.d("URL---", "promotions.get(position).getLogo()" + promotions.get(position).getLogo());

        // A null reduction clears the price text, so a recycled row does not keep the previous
        // promotion's amount; a reduction of 5 shows as ￥5.
        if (promotions.get(position).getReduce() != null) {
            holder.tvPrice.setText("￥" + promotions.get(position).getReduce());
        } else {
            holder.tvPrice.setText("");
        }
        // Types 2, 5 and 110 have their own icons; every other type falls back to pro_pre.
        int resId = R.mipmap.pro_pre;
        int type = promotions.get(position).getType();
        if (type == 2) {
            resId = R.mipmap.pro_disc;
        } else if (type == 5) {
            resId = R.mipmap.pro_send;
        } else if (type == 110) {
            resId = R.mipmap.pro_conp;
        }
        holder.ivProIco.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return promotions == null ? 0 : promotions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProIco;
        TextView tvProTitle;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProIco = (ImageView) itemView.findViewById(R.id.iv_pro_icon);
            tvProTitle = (TextView) itemView.findViewById(R.id.tv_pro_title);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_pro_price);
        }
    }
}
