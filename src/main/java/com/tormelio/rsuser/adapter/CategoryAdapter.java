/*
 * Draws a row of category buttons, at most one of them marked selected. The selection lives in
 * each CategorysEntity's isSelect flag, not in the adapter. A selected button is bound with white
 * text on the shape_bg_category background, and the others with dark text on a white background. A
 * tap on an unselected button clears the first previously selected entry, selects the tapped one,
 * passes its position to the OnItemClickListener and redraws every row.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {


    private List<CategorysEntity> categorysEntities;
    private Context context;
    private OnItemClickListener clickListener;
    public final static String TAG = "CategoryAdapter";
    public CategoryAdapter(Context context, List<CategorysEntity> categorysEntities, OnItemClickListener clickListener) {
        this.context = context;
        this.categorysEntities = categorysEntities;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategorysEntity categorysEntity = categorysEntities.get(position);
        holder.btnCateName.setText(categorysEntity.getName());
        if (categorysEntity.isSelect()) {
            holder.btnCateName.setTextColor(Color.WHITE);
            holder.btnCateName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bg_category));
        } else {
            holder.btnCateName.setTextColor(Color.parseColor("#222222"));
            holder.btnCateName.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_bg_category_white));
        }
    }

    @Override
    public int getItemCount() {
        return categorysEntities.size();
    }


    /**
     * Inner (non-static) class so that the click handler can reach the adapter's list, its
     * listener and notifyDataSetChanged.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.categoryname)
        Button btnCateName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder and reads getAdapterPosition at tap time,
            // so it follows the holder when the holder is rebound to another row.
            btnCateName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLog.d(TAG, "category点击的位置是" + getAdapterPosition());

                    if (categorysEntities.get(getAdapterPosition()).isSelect())
                        return; //直接返回，没有本质上的任何改变
                    // Only the first selected entry is cleared. This keeps a single selection as
                    // long as no more than one entry starts out selected.
                    for (int i = 0; i < categorysEntities.size(); i++) {
                        CategorysEntity categorysEntity = categorysEntities.get(i);
                        if(categorysEntity.isSelect()) { //已经select为true了
                            categorysEntity.setIsSelect(false);
                            break;
                        }
                    }
                    categorysEntities.get(getAdapterPosition()).setIsSelect(true);
                    MyLog.d(TAG, "category:" + String.valueOf(categorysEntities));
                    // The listener runs after the flags have been updated, so it sees the new
                    // selection; the redraw comes after it.
                    clickListener.onClick(v, getAdapterPosition());
                    notifyDataSetChanged();

                }
            });
        }
    }
}
