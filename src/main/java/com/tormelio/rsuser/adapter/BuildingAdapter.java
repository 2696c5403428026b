/*
 * Shows a list of SchoolInfo names, one TextView per row, and reports taps by row position through
 * the ItemClickListener. Rows are inflated from item_popwindow, and ButterKnife finds each row's
 * TextView when its holder is created.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.SchoolInfo;

import java.util.List;

public class BuildingAdapter extends RecyclerView.Adapter<BuildingAdapter.BuildingViewHolder> {
    private LayoutInflater inflater;
    private List<SchoolInfo> schoolInfos;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BuildingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuildingViewHolder(inflater.inflate(R.layout.item_popwindow, parent, false));
    }

    @Override
    public void onBindViewHolder(BuildingViewHolder holder, final int position) {
        holder.tvName.setText(schoolInfos.get(position).getName());
        // A new listener is attached on every bind and captures the position as it was at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of failing.
        return (schoolInfos == null) ? 0 : schoolInfos.size();
    }

    public BuildingAdapter(Context context, List<SchoolInfo> list) {
        inflater = LayoutInflater.from(context);
        this.schoolInfos = list;
    }


    public static class BuildingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv)
        TextView tvName;

        public BuildingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback that receives the tapped row's index into the SchoolInfo list.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
