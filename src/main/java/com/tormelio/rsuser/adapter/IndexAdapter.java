/*
 * Drives the home RecyclerView. Positions 0–2 hold the header, the channel grid and the category
 * bar, and each later position is a product at index position − 3. The head view is supplied from
 * outside. Channels are laid out by hand in rows of four, with clicks routed through
 * onChannelClick. The category bar wraps a horizontal CategoryAdapter whose clicks go to the
 * listener set by setClickListener. All lists are kept by reference, so callers update them and
 * notify this adapter.
 */
package com.tormelio.rsuser.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.moduels.CommonActivity;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.bean.Community;
import com.tormelio.rsuser.events.ProductFgEvent;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rxbus.RxBus;

import java.util.List;

/**
 * 首页列表: 轮播头部, 频道(每行4个), 分类栏, 商品
 */
public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "IndexAdapter";
    public static final String BRAND_URL = "rsuser://brand";

    /**
     * The first three type values equal their positions, which getItemViewType relies on by
     * returning the position directly.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_CHANNEL = 1;
    private static final int TYPE_CATEGORY = 2;
    private static final int TYPE_PRODUCT = 3;
    /**
     * 商品之前的条目数: 头部, 频道, 分类栏
     */
    private static final int HEADER_COUNT = 3;
    private static final int CHANNEL_COLUMNS = 4;

    private Context context;
    private List<Breakfast> products;
    private List<Community.CommunityInfo.ChannelsEntity> channels;
    private List<CategorysEntity> categories;
    private int screenWidth;
    private Activity activity;
    private View headView;
    private OnItemClickListener clickListener;

    public IndexAdapter(Context context, List<Breakfast> products, List<Community.CommunityInfo.ChannelsEntity> channels,
                        List<CategorysEntity> categories, int screenWidth, Activity activity) {
        this.context = context;
        this.products = products;
        this.channels = channels;
        this.categories = categories;
        this.screenWidth = screenWidth;
        this.activity = activity;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 gives TYPE_CHANNEL, and position 5 gives TYPE_PRODUCT, bound to
        // products.get(2).
        if (position < HEADER_COUNT) {
            return position;
        }
        return TYPE_PRODUCT;
    }

    @Override
    public int getItemCount() {
        // The three header rows are always counted, so even with no products the count is 3.
        return HEADER_COUNT + (products == null ? 0 : products.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_HEAD:
                // If no head view has been set when this holder is built, an empty View stands in.
                // A view set later appears only when a new head holder is created.
                View head = headView;
                if (head == null) {
                    head = new View(context);
                }
                // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(head) {
                };
            case TYPE_CHANNEL:
                return new ChannelsHolder(inflater.inflate(R.layout.item_index_channels, parent, false));
            case TYPE_CATEGORY:
                return new CategoryHolder(inflater.inflate(R.layout.item_index_category, parent, false));
            default:
                return new ItemViewHolder(activity != null ? activity : context,
                        inflater.inflate(R.layout.item_recommend_index, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The head holder needs no binding, so it falls through every branch.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).refreshData(products.get(position - HEADER_COUNT), position - HEADER_COUNT);
        } else if (holder instanceof ChannelsHolder) {
            ((ChannelsHolder) holder).bind();
        } else if (holder instanceof CategoryHolder) {
            ((CategoryHolder) holder).bind();
        }
    }

    /**
     * 频道点击: 品牌馆切到品牌界面, 需要登录的先登录, 其他打开网页
     */
    private void onChannelClick(Community.CommunityInfo.ChannelsEntity channel) {
        MyLog.d(TAG, "点击的频道:" + channel.getTitle() + " " + channel.getAppurl());
        Context starter = activity != null ? activity : context;
        // The brand URL is checked first, so a brand channel switches pages through RxBus even if
        // it also needs login.
        if (BRAND_URL.equals(channel.getAppurl())) {
            RxBus.getDefault().post(new ProductFgEvent(MainActivity.PAGE_BRAND));
        } else if (channel.getNeedlogin() == 1 && TextUtils.isEmpty(MyApplication.token)) {
            starter.startActivity(new Intent(starter, LoginActivity.class));
        } else {
            Intent intent = new Intent(starter, CommonActivity.class);
            intent.putExtra("appurl", channel.getAppurl());
            starter.startActivity(intent);
        }
    }

    /**
     * 频道区: 每行4个
     */
    class ChannelsHolder extends RecyclerView.ViewHolder {
        LinearLayout llChannels;

        ChannelsHolder(View itemView) {
            super(itemView);
            llChannels = (LinearLayout) itemView.findViewById(R.id.ll_index_channels);
        }

        void bind() {
            // The row views are rebuilt on every bind because the holder is reused.
            llChannels.removeAllViews();
            if (channels == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            int rowHeight = MyUtil.dip2px(context, 75);
            LinearLayout row = null;
            for (int i = 0; i < channels.size(); i++) {
                // A new row starts at every fourth index: 10 channels give rows of 4, 4 and 2,
                // starting at indices 0, 4 and 8.
                if (i % CHANNEL_COLUMNS == 0) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    llChannels.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                }
                // The channel is final so the click listener below can capture it.
                final Community.CommunityInfo.ChannelsEntity channel = channels.get(i);
                View cell = inflater.inflate(R.layout.item_index_channel, row, false);
                ImageView ivIcon = (ImageView) cell.findViewById(R.id.iv_channel_icon);
                TextView tvTitle = (TextView) cell.findViewById(R.id.tv_channel_title);
                tvTitle.setText(channel.getTitle());
                // Without a path the icon keeps its layout default.
                if (!TextUtils.isEmpty(channel.getPath())) {
                    Picasso.with(context).load(channel.getPath()).error(R.mipmap.defaultlog).into(ivIcon);
                }
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChannelClick(channel);
                    }
                });
                row.addView(cell, cellParams(rowHeight));
            }
        }

        private LinearLayout.LayoutParams cellParams(int rowHeight) {
            // With a known width, each cell is a quarter of the screen (1080 gives 270px), so a
            // short last row stays left-aligned. Otherwise cells share each row by weight, and a
            // last row of two stretches to halves.
            if (screenWidth > 0) {
                return new LinearLayout.LayoutParams(screenWidth / CHANNEL_COLUMNS, rowHeight);
            }
            return new LinearLayout.LayoutParams(0, rowHeight, 1);
        }
    }

    /**
     * 分类栏: 横向的分类列表
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        RecyclerView rvCategory;
        CategoryAdapter categoryAdapter;

        CategoryHolder(View itemView) {
            super(itemView);
            rvCategory = (RecyclerView) itemView.findViewById(R.id.rv_index_category);
            rvCategory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }

        void bind() {
            // With no categories the bar is left as it was, including any adapter set earlier.
            if (categories == null) {
                return;
            }
            // The adapter is created once per holder with the list reference. Later binds only
            // notify it, so the categories field should remain the same list object.
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(context, categories, new OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // clickListener is read at click time, so setClickListener may be called
                        // after binding.
                        if (clickListener != null) {
                            clickListener.onClick(v, position);
                        }
                    }
                });
                rvCategory.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }
}
