/*
 * Shows the cart as a single list that mixes category headings and product rows, with add and
 * subtract buttons on each product. Rows are told apart by runtime type: Breakfast objects are
 * products, and everything else is cast to CategorysEntity. Each button press changes the
 * product's count and records it through CartUtil. dataChange then reloads the whole list from
 * CartUtil for the current schoolId and resizes the RecyclerView to fit every row.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.adapter.viewholds.CategoryViewHolder;
import com.tormelio.rsuser.adapter.viewholds.ProductViewHolder;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;

import java.util.List;

public class CartOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_PRODUCT = 1000;
    private final int TYPE_CATEGORY= 1001;

    private List<Object> cartInfos;
    private Context context;
    /**
     * Read from the "communityid" preference on every bind, with -1 as the default. It stays 0
     * until the first row has been bound.
     */
    private int schoolId;
    private RecyclerView recyclerView;

    public static final String TAG = "CartOutAdapter";

    public CartOutAdapter(Context context, List<Object> carInfos, RecyclerView recyclerView) {
        this.context = context;
        // The caller's list is kept and then cleared and refilled in place by dataChange.
        this.cartInfos = carInfos;

        MyLog.d(TAG, "carInfos:" +carInfos.toString());
        this.recyclerView = recyclerView;
    }

    public void dataChange() {
        cartInfos.clear(); //先清空掉
        cartInfos.addAll(CartUtil.getCategoryProduct(schoolId));
        // Fixes the list height at 38dp per entry, converted by MyUtil.dip2px. For instance, if
        // 38dp is 76px, five entries give a height of 380px.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = MyUtil.dip2px(context, 38) * cartInfos.size();
        recyclerView.setLayoutParams(params);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_PRODUCT ? new ProductViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_cart, parent, false)) : new CategoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_cart_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        schoolId = SharedPreferencesUtils.getInteger(context, "communityid", -1);
        Object object = cartInfos.get(position);

        MyLog.d(TAG, "object:onBindViewHolder" + object.toString());

        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            final Breakfast breakfast = (Breakfast) object; // 这里为了进入带onClick按钮中
            productViewHolder.tvName.setText(breakfast.getName());
            productViewHolder.tvNum.setText("" + breakfast.getNum());
            productViewHolder.tvPrice.setText(breakfast.getSaleprice());
            productViewHolder.ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count on the bound object is raised before CartUtil.addCart is called
                    // with that object.
                    breakfast.setNum(breakfast.getNum() + 1);
                    CartUtil.addCart(schoolId, breakfast);
                    dataChange();
                }
            });
            productViewHolder.ivSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    breakfast.setNum(breakfast.getNum() - 1);
                    CartUtil.subCart(schoolId, breakfast);
                    // A product that reaches zero is removed from the list here; dataChange then
                    // refills the list from CartUtil.
                    if (breakfast.getNum() == 0) {
                        cartInfos.remove(breakfast);
                    }
                    dataChange();
                }
            });
        } else if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            CategorysEntity entity = (CategorysEntity) object;
            categoryViewHolder.tvCateName.setText(entity.getName());
        }

    }

    @Override
    public int getItemCount() {
        return cartInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = cartInfos.get(position);
        // Anything that is not a Breakfast gets the category type, so onBindViewHolder will cast
        // it to CategorysEntity.
        return  object instanceof Breakfast ? TYPE_PRODUCT : TYPE_CATEGORY;
    }
}
