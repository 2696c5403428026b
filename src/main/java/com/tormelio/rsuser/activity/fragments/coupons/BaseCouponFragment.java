/*
 * Shows one list of coupons fetched from coupon/list for a type chosen by a subclass. For the
 * "canuse" type it also shows an exchange box that binds a coupon code through coupon/bind.
 * getCoupons must run before onCreateView, because the view reads the stored type to decide
 * whether the exchange box is visible. Both requests report back to onSuccess, which tells them
 * apart by task id. A successful exchange reloads the "canuse" list, and any other result replaces
 * the list contents and creates or refreshes the adapter.
 */
package com.tormelio.rsuser.activity.fragments.coupons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.fragments.BaseFragment;
import com.tormelio.rsuser.adapter.ConpusureAdapter;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.bean.ConpusSureInfo;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.T;

import java.util.ArrayList;
import java.util.List;

public class BaseCouponFragment extends BaseFragment implements View.OnClickListener, HttpUtil.ResultCallback {
    private ListView lvCoupon;
    /**
     * Created on the first list response, then cleared and refilled in place so the adapter keeps
     * pointing at the same list.
     */
    private List<ConpusSureInfo.ConpusSure> coupons;
    private ConpusureAdapter adapter;
    private String type;
    private TextView tv_change;
    private EditText et_code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_availabe_cuppons, container, false); // 可用优惠券
        LinearLayout exchange = (LinearLayout) ret.findViewById(R.id.ll_exchange);
        tv_change = (TextView) exchange.findViewById(R.id.change);
        et_code = (EditText) exchange.findViewById(R.id.et_code);
        tv_change.setOnClickListener(this);
        // type is null unless getCoupons ran first, which is why subclasses call it in onCreate.
        if (type.equals("canuse")) {
            exchange.setVisibility(View.VISIBLE);
        } else {
            exchange.setVisibility(View.GONE);
        }
        lvCoupon = (ListView) ret.findViewById(R.id.available_lv);
        // The adapter is null if no list has arrived yet; if a list arrived before the view
        // existed, this attaches the adapter built for it.
        lvCoupon.setAdapter(adapter);

        return ret;
    }

    public void getCoupons(String type, short taskId) {
        this.type = type;
        // The stored type is read later by onCreateView, and the task id comes back in the result
        // so onSuccess can tell list loads from exchanges.
        HttpUtil.getAsyn(getContext(), "coupon/list", this,
                new MyTaskResult(taskId, ConpusSureInfo.class), "type", type);
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        MyLog.d(TAG, result.result.toString());
        // After an exchange, getCoupons also resets the stored type to "canuse".
        if (result.taskId == Constants.TASK_EXCHANGECONPUS) {
            tips("兑换成功");
            //兑换成功后刷新可用优惠券
            getCoupons("canuse", Constants.TASK_COUPONCANUSER);
        } else {
            ConpusSureInfo info = (ConpusSureInfo) result.result;
            // On the first list any earlier adapter is discarded, so a new one is built around the
            // newly created list.
            if (coupons == null) {
                coupons = new ArrayList<>();
                if (adapter != null) {
                    adapter = null;
                }
            }
            coupons.clear();
            coupons.addAll(info.getList());
            if (adapter == null) {
                adapter = new ConpusureAdapter(getActivity(), coupons,
                        R.layout.item_my_cuppons, false);
                lvCoupon.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change) {
            String code = et_code.getText().toString().trim();
            // A blank or whitespace-only code is not sent; the user is asked to enter one instead.
            if (!code.isEmpty()) {
                HttpUtil.postAsyn(getContext(), "coupon/bind", this,
                        new MyTaskResult(Constants.TASK_EXCHANGECONPUS, BaseBean.class), "couponcode", code);
            } else {
                T.showShort(getContext(), "请输入兑换码");
            }
        }
    }
}
