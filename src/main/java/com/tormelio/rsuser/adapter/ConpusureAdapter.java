/*
 * Binds coupon rows: amount, minimum-spend rule, title, validity dates, and an optional subtitle
 * and description. In select mode each row also shows a check icon from the item's check flag.
 * Numbers pass through format, which rounds to two decimals and drops trailing zeros.
 */
package com.tormelio.rsuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.bean.ConpusSureInfo;
import com.tormelio.rsuser.utils.TimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 优惠券列表 (我的优惠券 / 确认订单时选择优惠券)
 */
public class ConpusureAdapter extends CommonAdapter<ConpusSureInfo.ConpusSure> {
    /**
     * 选择模式: 显示每张券是否选中
     */
    private boolean selectMode;

    public ConpusureAdapter(Context context, List<ConpusSureInfo.ConpusSure> datas, int itemLayoutId, boolean selectMode) {
        super(context, datas, itemLayoutId);
        this.selectMode = selectMode;
    }

    @Override
    public void convert(ViewHolder holder, ConpusSureInfo.ConpusSure item) {
        // A minfee of zero or less shows the no-threshold text. For example, minfee 20.0 shows
        // "满20元可用".
        holder.setText(R.id.tv_coupon_money, moneyText(item))
                .setText(R.id.tv_coupon_minfee, item.getMinfee() > 0 ? "满" + format(item.getMinfee()) + "元可用" : "无门槛")
                .setText(R.id.tv_coupon_title, item.getTitle() == null ? "" : item.getTitle())
                .setText(R.id.tv_coupon_date, "有效期: " + TimeUtil.simpleDateFormateTime(item.getBegintime())
                        + " 至 " + TimeUtil.simpleDateFormateTime(item.getEndtime()));
        // Empty text or the literal string "null" hides these views. Visibility is set both ways
        // because rows are recycled.
        setOptionalText(holder, R.id.tv_coupon_subtitle, item.getSubtitle());
        setOptionalText(holder, R.id.tv_coupon_description, item.getDescription());

        ImageView ivCheck = holder.getView(R.id.iv_coupon_check);
        if (selectMode) {
            ivCheck.setVisibility(View.VISIBLE);
            ivCheck.setImageResource(item.isCheck() ? R.mipmap.checktrue : R.mipmap.checkfalse);
        } else {
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * 现金券显示金额, 折扣券显示几折, 否则显示本单可减的金额
     */
    private String moneyText(ConpusSureInfo.ConpusSure item) {
        // Money takes priority over discount, and discount over reduce, so a coupon with both
        // money and discount shows only the money.
        if (item.getMoney() > 0) {
            return "￥" + format(item.getMoney());
        }
        if (item.getDiscount() > 0) {
            // A discount below 1 is treated as a fraction: 0.85 becomes 8.5 and shows "8.5折". A
            // value of 8.5 is kept as is. format absorbs the tiny error of multiplying the double.
            double discount = item.getDiscount() < 1 ? item.getDiscount() * 10 : item.getDiscount();
            return format(discount) + "折";
        }
        // reduce is shown as given, without format, and the text "null" counts as missing.
        if (!TextUtils.isEmpty(item.getReduce()) && !"null".equals(item.getReduce())) {
            return "￥" + item.getReduce();
        }
        return "";
    }

    private void setOptionalText(ViewHolder holder, int viewId, String text) {
        View view = holder.getView(viewId);
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            holder.setText(viewId, text);
        }
    }

    private static String format(double value) {
        // BigDecimal.valueOf throws NumberFormatException for NaN and infinities, so they show as
        // "0".
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        // 12.345 becomes "12.35", 20.50 becomes "20.5", and 10.0 becomes "10". toPlainString is
        // needed because stripTrailingZeros turns 10.00 into 1E+1.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
