/*
 * Shows a vertical list of brand channels loaded from the server for a community id, and hands a
 * tapped channel's id on to a brand detail page. onCreateView registers the fragment on RxBus,
 * binds the views, wires the back button and starts loadData, and onDestroyView undoes the
 * registration and the binding, so bus events arrive only while a view exists. loadData's callback
 * refills the shared channelList, passes each channel's products through CartUtil.findProduct, and
 * then creates the adapter or refreshes it. A school change reloads the list, and a cleared cart
 * resets the products shown.
 */
package com.tormelio.rsuser.activity.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.adapter.ChannelListAdapter;
import com.tormelio.rsuser.bean.ChannelInfo;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.events.ClearCartEvent;
import com.tormelio.rsuser.events.ProductFgEvent;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ChannelBrandFragment extends BaseFragment {

    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    @Bind(R.id.txt_title)
    TextView tvTitle;

    private ChannelListAdapter channelListAdapter;

    /**
     * Created on the first successful load and afterwards cleared and refilled in place rather
     * than replaced, so it stays the same list object that was given to the adapter.
     */
    private List<ChannelInfo.Channel> channelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLog.d(TAG, "PersonFragment生命周期:onCreateView()");
        RxBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_channel_brand, container,
                false);
        ButterKnife.bind(this, view);
        tvTitle.setText("品牌馆");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        // -1 is the fallback when no community id is stored, and it is still sent as the request
        // parameter.
        int communityId = SharedPreferencesUtils.getInteger(getContext(),
                "communityid", -1);
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().onBackPressed();
            }
        });
        loadData(communityId);
        return view;
    }

    private void loadData(int communityId) {
        HttpUtil.getAsyn(getContext(), Constants.BRANDLIST, new HttpUtil.ResultCallback() {
            @Override
            public void onSuccess(MyTaskResult response) {
                // The reply can arrive after onDestroyView has unbound the views, so without a
                // view the callback stops before touching the null fields.
                if (getView() == null) {
                    return; //界面已经销毁
                }
                ChannelInfo info = (ChannelInfo) response.result;
                if (channelList == null) {
                    channelList = new ArrayList<>();
                }
                channelList.clear();
                channelList.addAll(info.getBody());
                for (int i = 0; i < channelList.size(); i++) {
                    CartUtil.findProduct(SharedPreferencesUtils.getInteger(getContext(),
                            "communityid", -1), channelList.get(i)
                            .getProducts());
                    MyLog.d(TAG, "改变后的Product" + channelList.get(i).getProducts());
                }
                // The adapter is made only on the first load, and later loads, such as one after a
                // school change, reuse it and just notify.
                if (channelListAdapter == null) {
                    channelListAdapter = new ChannelListAdapter(getContext(),
                            channelList);
                    recyclerView.setAdapter(channelListAdapter);
                } else {
                    channelListAdapter.notifyDataSetChanged();
                }
                // The listener is set again on every load, and because position indexes
                // channelList, a tap always reads the current data.
                channelListAdapter.setOnItemClickLister(new OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        MyLog.d(TAG, "点击的事项是:" + channelList.get(position).toString());
                        // The brand id is stored in the ContactData singleton before the
                        // page-change event is posted, so whatever handles the event can read it.
                        ContactData.getInstance().setBrandId(channelList.get(position).getId());
                        RxBus.getDefault().post(new ProductFgEvent(MainActivity.PAGE_BRAND_DETAIL));
                    }
                });
            }
        }, new MyTaskResult(Constants.TASK_BRANDLIST, ChannelInfo.class), "communityid", communityId + "");
    }


    @Subscribe
    public void onEvent(ClearCartEvent event) {
        // Before the first successful load channelList is null, so the event is ignored.
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                // setBreakfast0 gets each channel's product list, and then a single refresh
                // redraws them all.
                event.setBreakfast0(channelList.get(i).getProducts());
            }
            channelListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEvent(ChangeSchoolEvent event) {
        MyLog.d(TAG, "channelBrandFragment 接收到消息改变");
        // Reloads with the id carried by the event instead of the one stored in preferences.
        loadData(event.getInfo().getId());
    }

    @Override
    public void onResume() {
        MyLog.d(TAG, "PersonFragment生命周期:onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        MyLog.d(TAG, "PersonFragment生命周期:onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        MyLog.d(TAG, "PersonFragment生命周期:onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "PersonFragment生命周期:onDestroy()");
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "PersonFragment生命周期:onDestroyView()");
        // This pairs with the register call in onCreateView, so each created view adds exactly one
        // registration and removes it here.
        RxBus.getDefault().unRegister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }


}
