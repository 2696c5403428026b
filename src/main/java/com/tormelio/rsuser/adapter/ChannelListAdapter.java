/*
 * Lists channels; each row shows the channel name, its logo and a nested vertical list of that
 * channel's products. Every bind loads the logo with Picasso into a square picWidth pixels on each
 * side. It also gives the nested RecyclerView a new ChannelListInnerAdapter for that channel's
 * products. Taps on a row's outer layout go to an optional OnItemClickListener together with the
 * row's adapter position.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.adapter.layoutmanagers.FullyLinearLayoutManager;
import com.tormelio.rsuser.bean.ChannelInfo;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.utils.MyUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商家频道相对应的adapter
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ViewHolder> {

    private Context context;
    private List<ChannelInfo.Channel> channels;
    /**
     * Logo side length: 96dp, converted once in the constructor by MyUtil.dip2px. Picasso resizes
     * each logo to this square and centre-crops it, so logos of any shape fill it.
     */
    private int picWidth;
    private OnItemClickListener onItemClickLister;

    public ChannelListAdapter(Context context, List<ChannelInfo.Channel> channels) {
        this.context = context;
        this.channels = channels;
        picWidth = MyUtil.dip2px(context, 96);
    }

    public void setOnItemClickLister(OnItemClickListener onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(channels.get(position).getName());
        Picasso.with(context).load(channels.get(position).getLogoimg()).resize(picWidth, picWidth).centerCrop().into(holder.imageView);
        holder.recyclerView.setLayoutManager(new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Setting a new adapter detaches the previous one from the RecyclerView, which makes that
        // ChannelListInnerAdapter unregister from RxBus before the new one takes over.
        holder.recyclerView.setAdapter(new ChannelListInnerAdapter(context, channels.get(position).getProducts()));
    }

    @Override
    public int getItemCount() {
        // A null channel list counts as empty.
        int ret = 0;
        if (channels != null) {
            ret = channels.size();
        }
        return ret;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.tv_shopname)
        TextView textView;

        @Bind(R.id.iv_logo)
        ImageView imageView;

        @Bind(R.id.rc_product)
        RecyclerView recyclerView;

        @Bind(R.id.item_channel_ll)
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            linearLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickLister != null) {
                // The listener receives the logo ImageView as its view, not the tapped layout; the
                // null check makes the listener optional.
                onItemClickLister.onClick(imageView, getAdapterPosition());
            }
        }
    }
}
