/*
 * Shows a brand's product list together with a carousel of detail images. onCreateView inflates
 * and binds the view, registers for bus events and starts the first load. The loadData callback
 * refills the product list, builds banners, and either creates the adapter or refreshes it. Resume
 * and pause start and stop the carousel, a school change reloads the data for the new community,
 * and a cart clear refreshes the list.
 */
package com.tormelio.rsuser.activity.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.adapter.BrandDetailAdapter;
import com.tormelio.rsuser.bean.BannerInfo;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.ChannelDetail;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.events.ClearCartEvent;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.Carousel;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ChannelBrandDetailFragment extends BaseFragment {
    @Bind(R.id.txt_title)
    TextView tvTitle;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    private Carousel carousel;
    private BrandDetailAdapter brandDetailAdapter;
    private List<Breakfast> products;
    private List<BannerInfo.Banner> banners;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MyLog.d(TAG, "PersonFragment生命周期:onCreateView()");
        // Registered per view here and unregistered in onDestroyView, so event handlers only run
        // while a view exists.
        RxBus.getDefault().register(this);

        View ret = inflater.inflate(R.layout.fragment_channel_brand_detail, container, false);
        ButterKnife.bind(this, ret);
        tvTitle.setText("品牌馆");

        // -1 is passed when no community has been saved.
        int communityId = SharedPreferencesUtils.getInteger(getContext(), "communityid", -1);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        carousel = new Carousel(getContext());
        loadData(communityId);

        ret.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return ret;
    }

    private void loadData(int communityId) {
        HttpUtil.getAsyn(getContext(), Constants.BRANDDETAIL, new HttpUtil.ResultCallback() {
            @Override
            public void onSuccess(MyTaskResult result) {
                MyLog.d(TAG, "result:" + ((ChannelDetail) result.result).toString());
                ChannelDetail channelDetail = (ChannelDetail) result.result;

                // The same list instance is refilled rather than replaced, since it is the one
                // handed to the adapter's constructor.
                if (products == null) {
                    products = new ArrayList<>();
                }
                products.clear();
                if (channelDetail.getBody() != null && channelDetail.getBody().getProducts() != null) {
                    products.addAll(channelDetail.getBody().getProducts());
                }
                // Cart matching uses the stored community id, not the id this load was called
                // with.
                CartUtil.findProduct(SharedPreferencesUtils.getInteger(getContext(), "communityid", -1), products);

                if (channelDetail.getBody() != null) {
                    List<String> detailimg = channelDetail.getBody().getDetailimg();
                    if (detailimg != null) {
                        // Each detail image URL becomes one banner, so three URLs give three
                        // banners; a body without images leaves earlier banners in place.
                        banners = new ArrayList<>();
                        for (int i = 0; i < detailimg.size(); i++) {
                            banners.add(new BannerInfo.Banner(detailimg.get(i)));
                        }
                        carousel.startup(banners);
                    }
                }
                // The adapter is created on the first reply and only notified on later ones.
                if (brandDetailAdapter == null) {
                    brandDetailAdapter = new BrandDetailAdapter(products, getContext(), carousel);
                    recyclerView.setAdapter(brandDetailAdapter);
                } else {
                    brandDetailAdapter.notifyDataSetChanged();
                }

            }
        }, new MyTaskResult(Constants.TASK_BRANDDETAIL, ChannelDetail.class), "communityid", communityId + "", "brandid", ContactData.getInstance().getBrandId() + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // banners stays null until the first reply, so resume restarts the carousel only once
        // images exist.
        if (banners != null) {
            carousel.startup(banners);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel while the fragment is paused; onResume restarts it.
        carousel.shutdown();
    }

    @Subscribe
    public void onEvent(ChangeSchoolEvent event) {
        MyLog.d(TAG, "channelBrandDetailFragment 接收到消息改变");
        // Reloads using the new community's id carried by the event.
        loadData(event.getInfo().getId());
    }

    @Subscribe
    public void onEvent(ClearCartEvent event) {
        // The product list is handed to the event before the adapter redraws it.
        event.setBreakfast0(products);
        brandDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        RxBus.getDefault().unRegister(this);
        super.onDestroyView();
    }
}
