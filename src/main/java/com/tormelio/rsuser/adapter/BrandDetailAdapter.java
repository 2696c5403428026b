/*
 * Feeds a RecyclerView whose first row is a supplied header view and whose remaining rows are
 * products, each drawn by ItemViewHolder. The adapter subscribes to RxBus in its constructor and
 * unsubscribes in finalize. While it is subscribed, each CartEvent copies the new quantity onto
 * the product with the same id and redraws the list.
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
 * 商家介绍界面，商家详情的adapter
 */
public class BrandDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private View headView;
    /**
     * The two view-type values only need to differ from each other.
     */
    private final int TYPE_BANNER = 22;
    private final int TYPE_NOMAL = 33;
    private List<Breakfast> breakfasts;

    public BrandDetailAdapter(List<Breakfast> breakfasts, Context context, View headView) {
        this.context = context;
        this.headView = headView;
        this.breakfasts = breakfasts;
        RxBus.getDefault().register(this);
    }


    @Override
    protected void finalize() throws Throwable {
        RxBus.getDefault().unRegister(this);
        super.finalize();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so the header view is wrapped in an empty anonymous
        // subclass.
        return viewType == TYPE_BANNER ? new RecyclerView.ViewHolder(headView) {
        } : new ItemViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_recommend_index, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter position 0 is the header, so product rows are shifted by one: position 3 shows
        // breakfasts index 2.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).refreshData(breakfasts.get(position - 1), position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty product list still yields a count of 1.
        return breakfasts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BANNER : TYPE_NOMAL;
    }

    @Subscribe
    public void onEvent(CartEvent cartEvent) {
        int id = cartEvent.getBreakfast().getId();
        // Only the first product whose id matches is updated; the loop then stops.
        for (int i = 0; i < breakfasts.size(); i++) {
            if (breakfasts.get(i).getId() == id) {
                breakfasts.get(i).setNum(cartEvent.getBreakfast().getNum());
                notifyDataSetChanged();
                break;
            }
        }
    }
}
