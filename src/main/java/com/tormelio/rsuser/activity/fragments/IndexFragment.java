/*
 * Drives the home list screen. The stored community id feeds a community-info request, and its
 * response fills the school name, the channel list and a category list headed by a fixed "全部"
 * entry. That response then triggers the product and banner requests, and each result comes back
 * through onSuccess, chosen by task id. Products live in responseData, which a static IndexAdapter
 * shows under a carousel header. A horizontal category strip appears once the list has scrolled
 * past its top rows. RxBus cart and school events adjust product quantities or reload in place,
 * and onDestroyView drops the adapters and list so the next onCreateView rebuilds them.
 */
package com.tormelio.rsuser.activity.fragments;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.SchoolActivity;
import com.tormelio.rsuser.adapter.CategoryAdapter;
import com.tormelio.rsuser.adapter.IndexAdapter;
import com.tormelio.rsuser.bean.BannerInfo;
import com.tormelio.rsuser.bean.Breakfast;
import com.tormelio.rsuser.bean.BreakfastInfo;
import com.tormelio.rsuser.bean.CategorysEntity;
import com.tormelio.rsuser.bean.Community;
import com.tormelio.rsuser.bean.SchoolInfo;
import com.tormelio.rsuser.events.CartEvent;
import com.tormelio.rsuser.events.ChangeSchoolEvent;
import com.tormelio.rsuser.events.ClearCartEvent;
import com.tormelio.rsuser.events.SetEvent;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.interfaces.ProgressSubscriber;
import com.tormelio.rsuser.interfaces.RcOnScrollerListeren;
import com.tormelio.rsuser.interfaces.SubscriberOnNextListener;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.Carousel;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;
import com.tormelio.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements Carousel.ClickCallback, HttpUtil.ResultCallback, OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "IndexFragment";
    private List<Breakfast> responseData;
    private RcOnScrollerListeren rcOnScrollerListeren;
    /**
     * Static, so it outlives a single fragment instance; onDestroyView nulls it so contractAdapter
     * builds a fresh adapter for the new RecyclerView instead of notifying one attached to an old
     * view.
     */
    private static IndexAdapter adapter;
    private List<Community.CommunityInfo.ChannelsEntity> channels;
    private CategoryAdapter categoryAdapter;
    private List<CategorysEntity> categorysEntities;
    /**
     * Re-read from preferences before each request; -1 means no community has been stored.
     */
    private int communityId;
    /**
     * Request code passed to startActivityForResult when the school name is tapped.
     */
    public static final int ReqCodeSchool = 110;
    private LinearLayoutManager layoutManager;
    /**
     * Kept across refreshes, so the same entry object is put back at the head of categorysEntities
     * every time community info arrives.
     */
    private CategorysEntity defineCate;

    /*-----------------------轮播------------------------------*/
    Carousel carousel;
    private List<BannerInfo.Banner> data = new ArrayList<BannerInfo.Banner>();
    /*-----------------------绑定控件------------------------------*/
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.recycler)
    RecyclerView recyclerView;
    @Bind(R.id.top_recycler)
    RecyclerView topRecyclerView;
    @Bind(R.id.ll_for_center)
    LinearLayout linearLayout;
    @Bind(R.id.ll_school)
    LinearLayout llSchool;
    @Bind(R.id.ll_school_center)
    LinearLayout llSchCent;
    @Bind(R.id.tv_schooll)
    TextView tvSchooll;
    @Bind(R.id.swipelayout)
    SwipeRefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "生命周期:onCreate()");
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_index, container, false);
        MyLog.d(TAG, "生命周期 IndexFragment: onCreateView");
        // Registration here pairs with unRegister in onDestroyView, so bus events reach only a
        // fragment whose views are bound.
        RxBus.getDefault().register(this);
        // onDestroyView sets responseData to null, so a recreated view needs a new list before any
        // response or event uses it.
        if (responseData == null)
            responseData = new ArrayList<>();
        // Must run before refreshLayout is touched, including inside getCommunityInfo when no
        // community id is stored.
        ButterKnife.bind(this, ret);
        refreshLayout.setOnRefreshListener(this);
        getCommunityInfo();

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // setAlpha exists from API 11 on; the full school bar starts invisible and the centred one
        // fully visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            llSchool.setAlpha(0);
            llSchCent.setAlpha(1);
        }
        RecyclerView.LayoutManager llManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        topRecyclerView.setLayoutManager(llManager);
        topRecyclerView.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        // The listener hides or shows the category strip and cross-fades the two school bars:
        // llSchool takes the given alpha and llSchCent its complement, so 0.3 gives 0.3 and 0.7.
        rcOnScrollerListeren = new RcOnScrollerListeren(getContext(), new RcOnScrollerListeren.HideShow() {
            @Override
            public void hide() {
                topRecyclerView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                categoryAdapter.notifyDataSetChanged();
                topRecyclerView.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void getAphal(float aphal) {
                llSchool.setAlpha(aphal);
                llSchCent.setAlpha(1 - aphal);
            }
        });
        recyclerView.addOnScrollListener(rcOnScrollerListeren);

        carousel = new Carousel(getContext());

        // Shows the stored school name, or an empty label if none is saved, until community info
        // replaces it.
        tvSchool.setText(SharedPreferencesUtils.getString(getContext(), "schoolname", ""));
        tvSchool.setText(SharedPreferencesUtils.getString(getContext(), "schoolname", ""));
        tvSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SchoolActivity.class);
                startActivityForResult(intent, ReqCodeSchool);
            }
        });


        return ret;
    }

    /**
     * Without a stored id no request goes out and onSuccess will not run, so the refresh spinner
     * is stopped here instead.
     */
    private void getCommunityInfo() {
        communityId = SharedPreferencesUtils.getInteger(getContext(), "communityid", -1);
        if (communityId != -1)
            HttpUtil.getAsyn(getContext(), "community/info", this, new MyTaskResult(Constants.TASK_COMMUNITYINFO, Community.class), "communityid", communityId + "");
        else
            refreshLayout.setRefreshing(false);
    }

    /**
     * Loads the products of one top category. The received items replace responseData's contents
     * in place, so adapters holding that same list see them. The list goes to CartUtil.findProduct
     * with the community id before the adapters are refreshed.
     */
    private void getCategoryProduct(int topcategoryid) {
        communityId = SharedPreferencesUtils.getInteger(getContext(), "communityid", -1);
        HttpMethods.getInstance().getProductList(new ProgressSubscriber<>(new SubscriberOnNextListener<List<Breakfast>>() {
            @Override
            public void onNext(List<Breakfast> breakfasts) {
                MyLog.d(TAG, "获取相应的分类是:" + breakfasts.toString());
                responseData.clear();
                responseData.addAll(breakfasts);
                CartUtil.findProduct(communityId, responseData);
                contractAdapter();
            }
        }), communityId, topcategoryid);

    }

    /**
     * Redraws the product list, then shows the category strip only when the first visible row is
     * at position 2 or later. Positions 0 and 1 hide it, and position 2 shows it.
     */
    private void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        if (layoutManager.findFirstVisibleItemPosition() >= 2) {
            categoryAdapter.notifyDataSetChanged();
            topRecyclerView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            topRecyclerView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }
    }

    @Override//这个方法是必须实现的
    public void perform(int id, int position) {

    }

    @Override
    public void onSuccess(MyTaskResult result) {
        // Responses can arrive after the view is gone; returning here keeps the code below from
        // touching fields whose views no longer exist.
        if (getView() == null)
            return; //界面已经销毁
        refreshLayout.setRefreshing(false);
        if (result.taskId == Constants.TASK_INDEXPRODUCT) {
            BreakfastInfo info = (BreakfastInfo) result.result;
            // Each product response is passed through filterCarts with the context before it is
            // copied into responseData.
            info.filterCarts(getContext());
            List<Breakfast> bfx = info.getData();
            responseData.clear();
            // A null payload leaves the list empty, yet the adapters are still refreshed so old
            // products disappear.
            if (bfx != null)
                responseData.addAll(bfx);
            contractAdapter();

        } else if (result.taskId == Constants.TASK_BANNER) {
            BannerInfo info = (BannerInfo) result.result;
            data.clear();
            // The carousel gets its callback and is started only when banners are present; an
            // empty reply just clears data.
            if (info.getData() != null) {
                data.addAll(info.getData());
                carousel.setCallback(this);
                carousel.startup(data);
            }
        } else if (result.taskId == Constants.TASK_COMMUNITYINFO) {
            Community community = (Community) result.result;
            Community.CommunityInfo communityInfo = community.getCommunityInfo();
            tvSchool.setText(communityInfo.getName());
            tvSchooll.setText(communityInfo.getName());
            ContactData.contactmobile = communityInfo.getContactmobile();
            ContactData.getInstance().setInfo(communityInfo);
            // Both lists are created once and then cleared and refilled in place, because the
            // adapters built in contractAdapter keep these same list objects.
            if (channels == null) {
                channels = new ArrayList<>();
                MyLog.d(TAG, "channel为null:" + channels.hashCode());
            }
            channels.clear();
            MyLog.d(TAG, "channel为clear后:" + channels.hashCode());
            channels.addAll(communityInfo.getChannels());
            // The scroll listener is told the new channel count every time channels are reloaded.
            rcOnScrollerListeren.setDatasize(channels.size());
            MyLog.d(TAG, "channel为addAll后:" + channels.hashCode());
            if (categorysEntities == null) {
                categorysEntities = new ArrayList<>();
                MyLog.d(TAG, "categorysEntities为null:" + categorysEntities.hashCode());
            }
            categorysEntities.clear();
            MyLog.d(TAG, "categorysEntities clear 之后:" + categorysEntities.hashCode());

            if (defineCate == null) {
                defineCate = new CategorysEntity("全部", true);
            }
            // The list always starts with defineCate, so onClick position 0 is that entry. For
            // example, two server categories give a size of 3.
            categorysEntities.add(defineCate);
            if (communityInfo.getCategorys() != null) categorysEntities.addAll(communityInfo.getCategorys());
            MyLog.d(TAG, "categorysEntities clear 之后:" + categorysEntities.hashCode() + categorysEntities);
            // Community info is the trigger for the other two loads. The product list is requested
            // from offset 0 and the banners for the same community, and both answers return to
            // this method under their own task ids.
            HttpUtil.getAsyn(getContext(), "product/list", this, new MyTaskResult(Constants.TASK_INDEXPRODUCT, BreakfastInfo.class),
                    "communityid", communityId + "", "offset", "0");
            HttpUtil.getAsyn(getContext(), "banner/list", this, new MyTaskResult(Constants.TASK_BANNER, BannerInfo.class), "communityid", communityId + "");
        }

    }

    /**
     * The first call creates both adapters on the shared lists; later calls only notify. The strip
     * size is recomputed on every call because the category count can change.
     */
    private void contractAdapter() {

        if (adapter == null) {
            MyLog.d(TAG, "adapter 的时候== adapter 为null" + responseData.hashCode() + "  " + channels.hashCode() + "  " + categorysEntities.hashCode() + "     " + recyclerView.hashCode());
            // responseData, channels and categorysEntities are handed over by reference, which is
            // why the rest of the class mutates them rather than replacing them.
            adapter = new IndexAdapter(getContext(), responseData, channels, categorysEntities, MyUtil.getScreenWH(getContext(), 1), getActivity());
            MyLog.d(TAG, "adapter hashcode 为null:" + adapter.hashCode());
            adapter.setHeadView(carousel);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(this);

        } else {
            MyLog.d(TAG, "adapter 的时候== adapter 不为null " + responseData.hashCode() + "  " + categorysEntities.hashCode() + "  " + adapter.hashCode() + "   " + recyclerView.hashCode());
            notifyDataSetChanged();
        }

        MyLog.d(TAG, "adapter 的时候==" + responseData.hashCode() + "  " + categorysEntities.hashCode() + "  " + adapter.hashCode() + "   " + recyclerView.hashCode());

        // The strip is 40dp high and 75dp wide per category. With 4 entries it is 300dp, converted
        // to pixels by dip2px.
        android.view.ViewGroup.LayoutParams layoutParams = topRecyclerView.getLayoutParams();
        layoutParams.height = MyUtil.dip2px(getContext(), 40);
        layoutParams.width = MyUtil.dip2px(getContext(), 75) * categorysEntities.size();
        topRecyclerView.setLayoutParams(layoutParams);

        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(getContext(), categorysEntities, this);
            topRecyclerView.setAdapter(categoryAdapter);
        } else {
            // This goes through the class's notifyDataSetChanged, so the product adapter is
            // notified too, and the strip's visibility is re-evaluated from the scroll position.
            notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        MyLog.d(TAG, "生命周期onDestoryView");
        // Clearing these makes the next onCreateView and contractAdapter build new objects tied to
        // the new views.
        adapter = null;
        categoryAdapter = null;
        responseData = null;

        RxBus.getDefault().unRegister(this);
        // A new Carousel is created in every onCreateView, so each view's instance is shut down
        // with that view.
        carousel.shutdown();//一定要把这个关闭
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        MyLog.d(TAG, "生命周期onDetach");
        super.onDetach();
    }

    /*---------------------------事件------------------------------------------------------*/
    @Subscribe
    public void onEvent(ChangeSchoolEvent schoolEvent) {
        MyLog.d(TAG, "onEvent:切换学校了");
        SchoolInfo info = schoolEvent.getInfo();
        tvSchool.setText(info.getName());
        tvSchooll.setText(info.getName());

        getCommunityInfo();//重新加载数据
    }

    @Subscribe
    public void onEvent(CartEvent event) {
        // Copies the quantity from the event to the first product with the same id and redraws. A
        // product not in the list leaves everything unchanged.
        MyLog.d(TAG, "cartEvent event--" + event.getBreakfast().getNum() + event.getBreakfast().getName() + event.getBreakfast().getId());
        int id = event.getBreakfast().getId();
        for (int i = 0; i < responseData.size(); i++) {
            if (responseData.get(i).getId() == id) {
                responseData.get(i).setNum(event.getBreakfast().getNum());
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Subscribed with code 101; rebuilds every quantity from the cart of the community given in
     * the event.
     */
    @Subscribe(code = 101)
    public void onEventt(SetEvent event) {
        MyLog.d(TAG, "onEventT: SetEvent");

        updataResponseData(event.getCommunityid());//修数据

        MyLog.d(TAG, "responseData:" + responseData);

        notifyDataSetChanged();

    }

    @Subscribe
    public void onEvent(ClearCartEvent event) {
        // The event receives responseData itself, and the list is redrawn after it.
        event.setBreakfast0(responseData);
        notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result updates the label, and the request code is not compared, so any OK
        // result carrying "name" sets it.
        if (resultCode == android.app.Activity.RESULT_OK) {
            tvSchool.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onClick(View view, int position) {
        MyLog.d(TAG, "选中的category是position:" + position);
        // position indexes categorysEntities, where 0 is the fixed leading entry; that entry's
        // getId is sent as the top category id.
        CategorysEntity categorysEntity = categorysEntities.get(position);
        MyLog.d(TAG, "选中的category是" + categorysEntity.toString());
        getCategoryProduct(categorysEntity.getId());
    }

    /**
     * @param communityid 修改缓冲的数据
     */
    private void updataResponseData(int communityid) {
        // First zeroes every quantity, then copies the quantity of each cart item whose id matches
        // a product. A cart holding id 5 with 2 sets product 5 to 2 and leaves the rest at 0.
        List<Breakfast> carts = CartUtil.getAllProducts(communityid);
        for (int i = 0; i < responseData.size(); i++) {
            responseData.get(i).setNum(0);
        }
        for (int i = 0; i < carts.size(); i++) {
            for (int j = 0; j < responseData.size(); j++) {
                if (carts.get(i).getId() == responseData.get(j).getId()) {
                    responseData.get(j).setNum(carts.get(i).getNum());
                    break;
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads community info, which in turn reloads products and banners; the spinner stops in
        // onSuccess, or at once when no id is stored. The listener's static setDistance is then
        // called.
        getCommunityInfo();
        RcOnScrollerListeren.setDistance();
    }
}
