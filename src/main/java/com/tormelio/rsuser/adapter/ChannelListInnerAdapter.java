/*
 * Shows one channel's products through ItemViewHolder and keeps their quantities in step with cart
 * changes. The adapter registers with RxBus when it is constructed and unregisters when it is
 * detached from its RecyclerView. In between, each CartEvent copies the event product's count onto
 * the matching product here and redraws the list.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.events.CartEvent;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import java.util.List;

/**
 * 商家频道相对应的adapter
 */
public class ChannelListInnerAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    private Context context;
    private List<Breakfast> productsEntities;

    public ChannelListInnerAdapter(Context context, List<Breakfast> productsEntities) {
        this.context = context;
        this.productsEntities = productsEntities;
        RxBus.getDefault().register(this);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_recommend_index, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Breakfast data = productsEntities.get(position);
        // ItemViewHolder.refreshData fills the row from the product and its position.
        holder.refreshData(data, position);
    }

    @Override
    public int getItemCount() {
        int ret = 0;
        // A null product list counts as empty.
        if (productsEntities != null) {
            ret = productsEntities.size();
        }
        return ret;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Unregistering here ends the event subscription; a RecyclerView detaches its old adapter
        // when it is given a new one.
        RxBus.getDefault().unRegister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Subscribe
    public void onEvent(CartEvent cartEvent) {
        // Products are matched by id, and only the first match is updated before the loop stops.
        int id = cartEvent.getBreakfast().getId();
        for (int i = 0; i < productsEntities.size(); i++) {
            if (id == productsEntities.get(i).getId()) {
                productsEntities.get(i).setNum(cartEvent.getBreakfast().getNum());
                notifyDataSetChanged();
                break;
            }
        }

    }
}
