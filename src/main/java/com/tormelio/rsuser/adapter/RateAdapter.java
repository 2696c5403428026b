/*
 * Lists product tags for rating, with an optional header view at position 0 once setHeadView has
 * supplied one. Every other row shows the tag's name and a horizontal star list run by a new
 * StarAdapter. That adapter also receives the row's FlowLayout, its line view and the tag's own
 * entries. When a header is present, data positions are shifted down by one to index productTags.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.ProductTag;
import com.tormelio.rsuser.ui.FlowLayout;
import com.tormelio.rsuser.utils.MyUtil;

import java.util.List;

public class RateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //非首个通用布局
    public static final int TYPE_NORMAL = 2;
    //Title的类型
    public static final int TYPE_HEADER = 0;

    private Context context;
    private View headView;
    private List<ProductTag> productTags;

    public RateAdapter(Context context, List<ProductTag> productTags) {
        this.context = context;
        this.productTags = productTags;

    }

    /**
     * Notifies a full change because adding or removing the header shifts every position and
     * changes the item count.
     */
    public void setHeadView(View view) {
        headView = view;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            // The header holder wraps headView as given and is never bound here, so the caller
            // fills the header itself.
            holder = new RecyclerView.ViewHolder(headView) {
            };
        } else {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rate_product, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header rows fall through untouched. For data rows with a header present, position 3
        // reads productTags index 2.
        if (holder instanceof RateAdapter.ViewHolder) {
            //有头布局时数据位置要减去头的位置
            int index = headView == null ? position : position - 1;
            ((ViewHolder) holder).tvName.setText(productTags.get(index).getName());
            ((ViewHolder) holder).rcStars.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            //动态设置padding
            int pl = MyUtil.getScreenWH(context, 1) - MyUtil.dip2px(context, 323);
            ((ViewHolder) holder).rcStars.setPadding(pl, 0, 0, 0);
            // The left padding above is the value from MyUtil.getScreenWH(context, 1) minus 323 dp
            // converted by MyUtil.dip2px. The star adapter gets the tag entries plus the tag
            // itself through setProductTag.
            StarAdapter adapter = new StarAdapter(context, ((ViewHolder) holder).flowLayout, ((ViewHolder) holder).lineView, productTags.get(index).getTag());
            adapter.setProductTag(productTags.get(index));
            ((ViewHolder) holder).rcStars.setAdapter(adapter);

        } else {

        }
    }

    /**
     * 由于有一个单独的头布局所以要自己设计
     *
     * @param position
     * @return 头布局或普通的布局
     */
    @Override
    public int getItemViewType(int position) {
        return headView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    /**
     * 此处的位置由于要加上一个头的位置所以计算为+1
     */
    @Override
    public int getItemCount() {
        // With 4 tags and a header this gives 5; with a null list and a header it gives 1.
        return (productTags == null ? 0 : productTags.size()) + (headView == null ? 0 : 1);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private RecyclerView rcStars;
        private FlowLayout flowLayout;
        private View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            rcStars = (RecyclerView) itemView.findViewById(R.id.rc_stars);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow);
            lineView = itemView.findViewById(R.id.fl_line);
        }
    }
}
