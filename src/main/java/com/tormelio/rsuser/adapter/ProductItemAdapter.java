/*
 * Lists the products of one delivery using two row types chosen by the gift value. A gift is drawn
 * with PromotionAdapter.ViewHolder on the promotion layout and the pro_send icon. Any other
 * product uses this class's own holder. getItemViewType and onBindViewHolder test the same getGift
 * value, so each cast made during binding matches the layout created for that position.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "ProductItemAdapter";
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_GIFT = 1;
    private Context context;
    private List<Breakfast> list;

    public ProductItemAdapter(Context context, List<Breakfast> list) {
        this.context = context;
        MyLog.d(TAG, "ProductItemAdapter:传进来的List<Breakfast>" + list);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_PRODUCT) {
            MyLog.d(TAG, "type_product onCreateViewHolder ");
            viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_exp_product, parent, false));
        }else {
            MyLog.d(TAG, "type_gift onCreateViewHolder ");
            viewHolder = new PromotionAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_promotion, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Breakfast productsEntity = list.get(position);
        MyLog.d(TAG, "onBindViewHolder product:" + productsEntity);
        // A non-zero gift value is the same test that makes getItemViewType return TYPE_GIFT,
        // which is why the cast to PromotionAdapter.ViewHolder holds.
        if (productsEntity.getGift() != 0) {
            PromotionAdapter.ViewHolder viewHolder = (PromotionAdapter.ViewHolder) holder;
            MyLog.d(TAG, "product:" + "商品是gift:" + productsEntity);
            viewHolder.tvProTitle.setText(productsEntity.getName());
            // A sale price of 12 and a num of 2 gives the text ￥12X2; normal rows use the same
            // format.
            viewHolder.tvPrice.setText("￥" + productsEntity.getSaleprice() + "X" + productsEntity.getNum());
            viewHolder.ivProIco.setImageResource(R.mipmap.pro_send);

        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvContent.setText(productsEntity.getName());
            viewHolder.tvPrice.setText("￥" + productsEntity.getSaleprice() + "X" + productsEntity.getNum());

        }

    }

    @Override
    public int getItemCount() {
        MyLog.d(TAG, "===getItemCount" + list.size());
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Breakfast breakfast = list.get(position);
        int type;
        // Zero is the only value treated as a normal product; every other gift value, including
        // negatives, becomes TYPE_GIFT.
        if (breakfast.getGift() == 0) {
            MyLog.d(TAG, "type_product getItemViewType ");
            type = TYPE_PRODUCT;
        } else {
            MyLog.d(TAG, "type_gift getItemViewType ");
            type = TYPE_GIFT;
        }
        return type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;     //内容
        TextView tvPrice;     //价格

        public ViewHolder(View itemView) {
            super(itemView);

            tvContent = (TextView) itemView.findViewById(R.id.order_per_content);
            tvPrice = (TextView) itemView.findViewById(R.id.order_per_price);
        }
    }
}
