/*
 * Builds the order-confirmation screen from the cart of the community id stored in preferences,
 * then sends the order to the server and opens the payment screen. Two requests start in onCreate:
 * delivery times (task 34), and the address list, whose result fires the order-promotion request.
 * Both results land in onSuccess in either order. The promotion result builds the order rows; the
 * delivery-time result yields cartInfos. Coupon and address choices return through
 * onActivityResult and update reqOrder and the shared discount strings prePrice, couponPrice and
 * realPrice. btnChoosePayType posts reqOrder, and the create-order result opens
 * WXPayEntryActivity, clears the cart and closes this screen.
 */
package com.tormelio.rsuser.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.library.OnWheelChangedListener;
import com.tormelio.library.OnWheelScrollListener;
import com.tormelio.library.WheelView;
import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.person.ShippingAddressManagerActivity;
import com.tormelio.rsuser.adapter.ProductCommonAdapter;
import com.tormelio.rsuser.adapter.PromotionAdapter;
import com.tormelio.rsuser.adapter.SelectFlayOneAdapter;
import com.tormelio.rsuser.bean.AddressShip;
import com.tormelio.rsuser.bean.CartInfo;
import com.tormelio.rsuser.bean.ConpusSureInfo;
import com.tormelio.rsuser.bean.Coupon;
import com.tormelio.rsuser.bean.DeliveryTime;
import com.tormelio.rsuser.bean.DeliverysEntity;
import com.tormelio.rsuser.bean.GiftPromotion;
import com.tormelio.rsuser.bean.OrderPromotion;
import com.tormelio.rsuser.bean.Promotion;
import com.tormelio.rsuser.bean.ReqCreateOrder;
import com.tormelio.rsuser.bean.ShippingAddressManagerInfo;
import com.tormelio.rsuser.bean.UrlInfo;
import com.tormelio.rsuser.events.ClearCartEvent;
import com.tormelio.rsuser.interfaces.OnItemClickListener;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.ContactData;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MathExtend;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rsuser.wxapi.WXPayEntryActivity;
import com.tormelio.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描  述: 支付订单
 */
public class SureOrderActivity extends BaseActivity implements HttpUtil.ResultCallback,OnItemClickListener {

    /**
     * Intent extra keys used to hand the created order's payment url and order id to
     * WXPayEntryActivity.
     */
    public static String URL="url";
    public static String ORDERID="orderid";
    /**用户信息*/
    private static final int USERINFO=111;
    /**
     * CONPUS is the bundle key for the coupon group sent to SelectConpusActivity; CODECOUPON is
     * the request code for that screen, handled in onActivityResult next to USERINFO.
     */
    public static final String CONPUS="conpus";
    public static final int CODECOUPON=11;

    /**地址信息*/
    @Bind(R.id.rl_userinfo) RelativeLayout rlInfo;
    @Bind(R.id.tv_userinfo) TextView tvUserInfo;
    @Bind(R.id.tv_address) TextView tvAddress;
    @Bind(R.id.lv_order) RecyclerView lv_order;//详细内容
    @Bind(R.id.tv_conpusnum) TextView tvConpusNum;
    @Bind(R.id.rv_moneypromtion)
    RecyclerView rvMoneyPro;
    @Bind(R.id.tv_pay) TextView tvRealPay;
    @Bind(R.id.tv_product_price) TextView tvProductPrice;
    @Bind(R.id.tv_sub_price)
    TextView tvPrefer;
    /**实付价格前缀*/
    private final String payPricePrefix="实付: ￥";
    /**总价格*/
    private String price;
    /**用户选择地址管理 包含正确的地址*/
    private ShippingAddressManagerInfo addressManagerInfo;
    /**
     * Placeholder label added to rlInfo when no address is checked; it is removed and the name and
     * address views are shown again once an address comes back.
     */
    private TextView tv_xz;
    /**传递给服务端的数据*/
    private ReqCreateOrder reqOrder;
    private ProductCommonAdapter adapter;
    /**
     * Parsed promotion response; stays null until TASK_ORDERPROMOTION arrives, and until then
     * tapping the coupon row does nothing.
     */
    private OrderPromotion orderPromotion;
    /**实际支付的价格*/
    private  String realPrice;
    private int schoolId;
    private PopupWindow popupWindow;
    private SelectFlayOneAdapter flayOneAdapter;
    @Bind(R.id.ll_sure_root)
    LinearLayout linearLayout;
    //交货时间
    private List<DeliveryTime.DeliveryDate> deliveryDates;
    /**
     * Parsed delivery-time response; its map is keyed by the cart info id as a string and feeds
     * the date/time picker.
     */
    private DeliveryTime time;
    /**滚轮状态*/
    boolean isScrolling=false;
    /**优惠金额*/
    private String prePrice="0";
    /**
     * Coupon share of prePrice, kept apart so a new coupon choice can first subtract the old
     * amount; prePrice is the money-promotion reduce plus this value.
     */
    private String couponPrice="0";
    /**优惠券选择*/
    private ConpusSureInfo.ConpusSure conpusSure;
    /**
     * Same list instance given to PromotionAdapter, so edits here show after notifyDataSetChanged;
     * server money promotions sit at the front and the coupon entry after them.
     */
    private List<Promotion> moneyPromotions=new ArrayList<Promotion>();
    private PromotionAdapter promotionAdapter;
    /**
     * Single Promotion object reused for the chosen coupon; it is added to or removed from
     * moneyPromotions rather than recreated.
     */
    private Promotion promotion;
    /**
     * Row list and cart-info list are both indexed by the clicked row position in onClick(View,
     * int), so they are expected to line up.
     */
    private List<DeliverysEntity> listDeliveryEntity;
    private List<CartInfo> cartInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        MyLog.d(TAG,"onCreateSureOrderActivity");
        ButterKnife.bind(this);
        // Clears the refresh flag so onResume reloads only when another screen sets it after this
        // point.
        ContactData.getInstance().setSuccessRefresh(false);
        lv_order.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        setTitle("确认订单");
        // Community id from preferences, -1 when absent; the cart total and product rows are taken
        // for this community.
        schoolId = SharedPreferencesUtils.getInteger(this,"communityid",-1);
        price= String.valueOf(CartUtil.countPrice(schoolId));
        realPrice=price;
        // Initial display uses the full cart total; discounts are subtracted once promotions or a
        // coupon arrive.
        tvRealPay.setText("实付: " + realPrice);
        tvProductPrice.setText(price);
        reqOrder=new ReqCreateOrder();
        rvMoneyPro.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Delivery-time request with task id 34; it runs alongside the address/promotion chain, so
        // onSuccess must cope with either finishing first.
        HttpUtil.getAsyn(this,"community/deliverytimes",this,new MyTaskResult((short)34,String.class),"communityid",schoolId+"");
        // Loads the address list with this activity as callback; the TASK_ADDRESS result then
        // triggers the promotion request.
        initData();
    }

    private void initData() {
        showLoading();
        addressManagerInfo = new ShippingAddressManagerInfo();
        addressManagerInfo.getAddressInfo(this, this);
    }

    @Override
    public void onResume() {
        // Reloads address and promotions only when another screen has set the success flag, then
        // clears it so a later resume does not reload again.
        if (ContactData.getInstance().isSuccessRefresh()){
            initData();
            ContactData.getInstance().setSuccessRefresh(false);
        }
        super.onResume();
    }

    @OnClick({R.id.rl_userinfo, R.id.ll_coupon, R.id.tv_select_pay})
    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_userinfo:
                Intent intentAddr = new Intent(this, ShippingAddressManagerActivity.class);
                intentAddr.putExtra("flag",ShippingAddressManagerActivity.FROMSURE);
                startActivityForResult(intentAddr,USERINFO);
                break;
            case R.id.ll_coupon:
                // Only the first Coupon group is offered; with no group or an empty list the user
                // gets a tip instead of the selection screen.
                if (orderPromotion!=null) {
                    List<Coupon> coupons = orderPromotion.getCoupons();
                    List<ConpusSureInfo.ConpusSure> sures = coupons!=null&&coupons.size()>0 ? coupons.get(0).getCoupons() : null;
                    MyLog.d(TAG,"coupons--->"+sures);
                    if (sures!=null&&sures.size()>0){
                        Intent intent=new Intent(SureOrderActivity.this,SelectConpusActivity.class);
                        Bundle bundle=new Bundle();
                        MyLog.d(TAG,"传给选择优惠券的时候这些获得值"+String.valueOf(coupons.get(0)));
                        bundle.putSerializable(CONPUS,coupons.get(0));
                        // Passes the current coupon id so the selection screen can mark it as
                        // chosen.
                        if (conpusSure!=null){
                            intent.putExtra("conpuschecked",conpusSure.getId());
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent,CODECOUPON);
                    }else{
                        tips("当前没有优惠券可使用!");
                    }
                }
                break;
            case R.id.tv_select_pay:
                btnChoosePayType();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.d(TAG,"onActivityResult"+requestCode);
        // Results are handled only when RESULT_OK with data; super.onActivityResult is called only
        // on RESULT_OK as well.
        if (resultCode == Activity.RESULT_OK){
            if (data != null) {
                switch (requestCode){
                    case USERINFO:
                        // Hidden name views mean the placeholder is showing, so swap it out before
                        // filling in the returned address.
                        if (tvUserInfo.getVisibility()==View.GONE){
                            if (tv_xz != null) {
                                rlInfo.removeView(tv_xz);
                            }
                            tvUserInfo.setVisibility(View.VISIBLE);
                            tvAddress.setVisibility(View.VISIBLE);
                        }
                        AddressShip addressShip = (AddressShip) data.getSerializableExtra(ShippingAddressManagerActivity.EDITADDR);
                        MyLog.d(TAG,"选中地址后返回"+addressShip);
                        tvUserInfo.setText(addressShip.getName());
                        tvAddress.setText(addressShip.getAddress());
                        // The community id set here is later compared in btnChoosePayType against
                        // the one in preferences.
                        reqOrder.setCommunityid(addressShip.getCommunityid());
                        reqOrder.setAddressid(addressShip.getId());
                        break;
                    case CODECOUPON:
                        conpusSure = (ConpusSureInfo.ConpusSure) data.getSerializableExtra(SelectConpusActivity.SELECTCOUPON);
                        if (conpusSure!=null){
                            MyLog.d(TAG,"选中优惠券");
                            reqOrder.setCouponid(conpusSure.getId());
                            //减去之前的优惠
                            prePrice= MathExtend.subtract(prePrice,couponPrice);
                            MyLog.d(TAG,"从优惠券返回的信息也就是选中的优惠券"+conpusSure);
                            //截住优惠券的金额
                            couponPrice=conpusSure.getReduce();
                            prePrice= MathExtend.add(prePrice,couponPrice);
                            MyLog.d(TAG,"总共优惠了多少"+prePrice);
                            realPrice= MathExtend.subtract(price,prePrice);
                            // Reuses the one coupon Promotion object; isExitPromotion prevents
                            // adding it twice.
                            if (promotion==null){
                                promotion=new Promotion();
                            }
                            if (!isExitPromotion()) {
                                moneyPromotions.add(promotion);
                            }
                            conpusSure.tranformPromotion(promotion);
                            setRvStyle();
                        }else{
                            /**没有优惠券*/
                            MyLog.d(TAG,"无优惠券");
                            reqOrder.setCouponid(0);
                            // Clearing the coupon removes its amount from prePrice; continuing the
                            // example, 7-2=5 and realPrice 45.
                            prePrice= MathExtend.subtract(prePrice,couponPrice);
                            couponPrice="0";
                            realPrice= MathExtend.subtract(price,prePrice);
                            if (isExitPromotion()){
                                moneyPromotions.remove(promotion);
                            }
                            setRvStyle();
                        }
                        displayView();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Scans moneyPromotions for any entry with id 0, which this class treats as the coupon entry.
     */
    private boolean isExitPromotion() {
        for (int i = 0; i < moneyPromotions.size(); i++) {
            if (moneyPromotions.get(i).getId()==0){
                return true;
            }
        }
        return false;
    }

    /** 选择支付方式并向服务端发送生成订单的请求 */
    public void btnChoosePayType() {
       // Checks run in order: an address must be chosen, its community must match the stored one,
       // and delivery times must have produced cartInfos before the create-order request is sent.
       if (reqOrder.getCommunityid() == 0) {
           tips("请选择地址");
       }else if (reqOrder.getCommunityid() != SharedPreferencesUtils.getInteger(this, "communityid", -1)) {
           showSigle("您的订单不在当前学校区域", "我知道了", true);
       }else if (cartInfos == null) {
           tips("未获取到配送时间");
       }else{
           MyLog.d(TAG,"btnChoosePayType--cartInfos:"+cartInfos.toString());
           reqOrder.setCartInfos(cartInfos);
           // cartInfos is set again right before posting so any delivery date changed in the
           // picker is part of the request.
           HttpUtil.postAsyn(this, "order/create",reqOrder.contractJson(SharedPreferencesUtils.getInteger(this, "communityid", -1)), this, new MyTaskResult(Constants.TASK_CREATE_ORDER, UrlInfo.class));
       }
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        // Every result ends the loading state, including the delivery-time one.
        hideLoading();
        if (result.taskId==Constants.TASK_ADDRESS){
            // Promotion request is fired first, then the address response is applied; its reply
            // comes back to this same method.
            HttpUtil.postAsyn(this, Constants.ORDERPROMOTION,constructJsonBody(), this, new MyTaskResult(Constants.TASK_ORDERPROMOTION, String.class));
            addressManagerInfo = (ShippingAddressManagerInfo) result.result;
            // findCheckTrue returns -1 when no address is checked; otherwise that entry fills the
            // header and reqOrder.
            int checkItem = addressManagerInfo.findCheckTrue();
            if (checkItem!=-1){
                AddressShip addressShip = addressManagerInfo.getData().get(checkItem);
                tvUserInfo.setText(addressShip.getName() + "  " + addressShip.getMobile());
                tvAddress.setText(addressShip.getAddress());
                reqOrder.setCommunityid(addressShip.getCommunityid());
                reqOrder.setAddressid(addressShip.getId());
            }else{
                // With no checked address, reqOrder keeps community id 0, so payment is blocked
                // with "请选择地址".
                tvUserInfo.setVisibility(View.GONE);
                tvAddress.setVisibility(View.GONE);
                tv_xz = new TextView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = MyUtil.dip2px(this, 35);
                params.topMargin = MyUtil.dip2px(this, 10);
                tv_xz.setLayoutParams(params);
                tv_xz.setText("请选择地址");
                tv_xz.setTextColor(Color.GRAY);
                rlInfo.addView(tv_xz);
            }
        }else if (result.taskId == Constants.TASK_ORDERPROMOTION){
            MyLog.d(TAG,"未解析之前的数据"+result.result);
            orderPromotion = new OrderPromotion();
            orderPromotion.paseOrderPromotion((String) result.result);
            MyLog.d(TAG,"orderPromotion 解析后的数据:"+orderPromotion);
            List<Coupon> coupons = orderPromotion.getCoupons();
            // The count shown is the size of the first group's coupon list, the same list the
            // coupon click passes on.
            if (coupons !=null && coupons.size() > 0&&coupons.get(0).getCoupons()!=null&&coupons.get(0).getCoupons().size()>0){
                tvConpusNum.setTextColor(getResources().getColor(R.color.tab));
                tvConpusNum.setText("您有" + coupons.get(0).getCoupons().size() + "张优惠劵可用");
            }else{
                tvConpusNum.setTextColor(getResources().getColor(R.color._515151));
            }
            /**默认有满几减多少的最优惠*/
            if (orderPromotion.getMoneyPromotions()!=null){
                //再次获取时替换之前的满减优惠, 只留下选中的优惠券
                moneyPromotions.retainAll(Collections.singletonList(promotion));
                // After retainAll only entries equal to the chosen coupon remain, so a reload
                // drops old money promotions while keeping the coupon; new ones go in front at
                // index 0.
                moneyPromotions.addAll(0, orderPromotion.getMoneyPromotions());
                if (orderPromotion.getMoneyPromotions().size()>0){
                    MyLog.d(TAG,"moneypromtion 解析后的数据:"+moneyPromotions);
                    // The first money promotion counts as the applied one: with reduce 5 and
                    // couponPrice 3, prePrice becomes 8 and realPrice price minus 8.
                    if (moneyPromotions.get(0).getReduce()!=null){
                        prePrice=MathExtend.add(moneyPromotions.get(0).getReduce(),couponPrice);
                    }
                    // The id of the first entry is sent with the order as the money promotion.
                    reqOrder.setMoneypromotionid(moneyPromotions.get(0).getId());
                    realPrice=MathExtend.subtract(price,prePrice);
                    displayView();
                    setRvStyle();
                }
            }
            List<GiftPromotion> giftPromotions = orderPromotion.getGiftPromotions();
            if (giftPromotions!=null&&giftPromotions.size()>0){
                // All gift promotion ids go into reqOrder, but only the first one's gift map is
                // used to build rows.
                List<Integer> integerList=new ArrayList<Integer>();
                for (int i = 0; i < giftPromotions.size(); i++) {
                    integerList.add(giftPromotions.get(i).getId());
                }
                reqOrder.setGiftpromotionids(integerList);
                Map<String, GiftPromotion.GiftEntity> gift = giftPromotions.get(0).getGift();
               listDeliveryEntity = CartUtil.getListDeliveryEntity(schoolId,gift);
            }else{
               listDeliveryEntity = CartUtil.getListDeliveryEntity(schoolId,null);
            }

           // Applies delivery times if the task-34 response already arrived; otherwise the task-34
           // branch applies them to these rows later.
           if (time!=null&&time.getMap()!=null){
               time.dealDelevaryTime(listDeliveryEntity);
           }
            // RecyclerView size is derived from the row list before the adapter is attached.
            lv_order.setLayoutParams(DeliverysEntity.getLayoutParamss(this, listDeliveryEntity,lv_order.getLayoutParams()));
            //重新排列购物车数据
            adapter = new ProductCommonAdapter(this,listDeliveryEntity);
            adapter.setFromsure(true);
            adapter.setClickListener(this);
            lv_order.setAdapter(adapter);
        }else if(result.taskId == Constants.TASK_CREATE_ORDER){
            /**成功 之后清除当前购物车选中商品 并且服务端返回支付的url*/
            UrlInfo info = (UrlInfo) result.result;
            // Payment url and order id from the response are passed on with the URL and ORDERID
            // keys.
            Intent intent = new Intent(this, WXPayEntryActivity.class);
            intent.putExtra(URL,info.getBody().getUrl());
            intent.putExtra(ORDERID,info.getBody().getOrderId());
            startActivity(intent);
            // Cart for the stored community is cleared and ClearCartEvent posted so other screens
            // can update, then this screen closes.
            CartUtil.clearAllProducts(SharedPreferencesUtils.getInteger(this,"communityid",-1));
            RxBus.getDefault().post(new ClearCartEvent());
            finish();
        }else if (result.taskId==34){
            MyLog.d(TAG,"delivertime未解析之前的数据"+result.result);
            time = new DeliveryTime();
            try {
                // A JSONException is only printed; the map may then be null and the branch below
                // is skipped, leaving cartInfos null.
                time.parseMap(result.result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyLog.d(TAG,"解析之后的数据:"+time.toString());
            if (time.getMap()!=null){
                //进行售卖分配商品
                cartInfos = time.categoryProduct(schoolId);
                //设置到订单请求中
                reqOrder.setCartInfos(cartInfos);
               // Applies the new times to the rows from the promotion branch and refreshes the
               // adapter if it already exists.
               time.dealDelevaryTime(listDeliveryEntity);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setRvStyle() {
        ViewGroup.LayoutParams layoutParams = rvMoneyPro.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        // Height grows 15dp per entry, e.g. two money promotions and a coupon give 45dp converted
        // to pixels.
        layoutParams.height=moneyPromotions.size()* MyUtil.dip2px(this,15);
        rvMoneyPro.setLayoutParams(layoutParams);
        // The adapter is created once; later calls only notify because the list instance never
        // changes.
        if (promotionAdapter==null) {
            promotionAdapter = new PromotionAdapter(this, moneyPromotions);
            rvMoneyPro.setAdapter(promotionAdapter);
        }else{
            promotionAdapter.notifyDataSetChanged();
        }
    }

    /**获取优惠信息*/
    private String constructJsonBody() {
        // Returns null if any put throws JSONException.
        String ret = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // Reads the community id from preferences again, shadowing the field of the same name.
            int schoolId = SharedPreferencesUtils.getInteger(this,"communityid",-1);
            jsonObject.put("communityid",schoolId);
            jsonObject.put("business",1);
            jsonObject.put("coupon",true);//是否使用优惠券
            jsonObject.put("giftpromotion",true);//是否使用赠品促销
            jsonObject.put("paypromotion",true);//是否使用折后支付优惠
            jsonObject.put("moneypromotion",true);//是否使用金额优惠
            jsonObject.put("platform",3);
            jsonObject.put("products", CartUtil.getJsonArray(schoolId));
            jsonObject.put("seckill",false);//秒杀
            ret = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**显示优惠金额和实际支付金额*/
    private void displayView() {
        // Shows the total discount and the amount to pay using the current string values.
        tvPrefer.setText(prePrice);
        tvRealPay.setText(payPricePrefix+realPrice);
    }

    /**为每个选项设置不同的解析 暂时只处理时间*/
    @Override
    public void onClick(View view, final int position) {
        // The picker needs cartInfos and time, both set only after delivery times parsed.
        if (cartInfos == null) {
            tips("未获取到配送时间");
            return;
        }
        // Position selects both the cart info, for its id and delivery date, and the matching row
        // to update.
        CartInfo info = cartInfos.get(position);
        final DeliverysEntity listItem = listDeliveryEntity.get(position);
        MyLog.d(TAG,"点击事件获得的cartInfo:"+info);
        final List<Object> deliveryDates = new ArrayList<>();
        // Dates for this cart info are looked up by its id as a string key; the wheel adapter
        // takes a list of Object.
        deliveryDates.addAll(time.getMap().get(""+info.getId()));
        flayOneAdapter = new SelectFlayOneAdapter(this, deliveryDates);
        View dialogView = View.inflate(this, R.layout.dialog_select_time,null);
        TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
        TextView tvCancel = (TextView)dialogView.findViewById(R.id.tv_cancel);
        final WheelView whv1 = (WheelView) dialogView.findViewById(R.id.id_flayone);
        final WheelView whv2 = (WheelView) dialogView.findViewById(R.id.id_flaytwo);
        whv1.setViewAdapter(flayOneAdapter);
        whv1.setCurrentItem(0);
        whv2.setCurrentItem(0);
        // Selection indices are static and reset each time the picker opens.
        index1 = 0;
        index2 = 0;
        // Second wheel starts with the times of the first date, matching both wheels set to item
        // 0.
        updateFlayTwo(whv2, ((DeliveryTime.DeliveryDate) deliveryDates.get(0)).getTime());
        // Full-screen focusable popup anchored at the root layout's top-left.
        popupWindow = new PopupWindow(dialogView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT,true);
        popupWindow.showAtLocation(linearLayout, Gravity.NO_GRAVITY,0,0);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d(TAG,"tvOk"+index1);
                // OK copies the chosen date, its time list, the chosen time index and the
                // description into the cart info's DeliveryDate, which is what the order request
                // carries.
                DeliveryTime.DeliveryDate selectedDate = (DeliveryTime.DeliveryDate) deliveryDates.get(index1);
                MyLog.d(TAG,"tvOk o:"+selectedDate.toString());
                CartInfo cartInfo = cartInfos.get(position);
                DeliveryTime.DeliveryDate deliveryDate = cartInfo.getDeliveryDate();
                deliveryDate.setTimeIndex(index2);
                deliveryDate.setTime(selectedDate.getTime());
                deliveryDate.setDatedesc(selectedDate.getDatedesc());
                deliveryDate.setDate(selectedDate.getDate());
                MyLog.d(TAG,"tvOk cartInfos:"+cartInfos.toString());
                //修改列表项
                listItem.setDate(selectedDate.getDate());
                // The row shows only the single time picked on the second wheel.
                listItem.setTime(selectedDate.getTime().get(index2));
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
        // Cancel leaves cart info and row unchanged and only resets the indices.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置下标
                index1 = 0;
                MyLog.d(TAG,"tvCancel"+index1);
                index2 = 0;
                popupWindow.dismiss();
            }
        });

        whv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                MyLog.d(TAG,"wh1"+"oldValue:"+oldValue+"newValue:"+newValue);
                // A new date resets the time index because the second wheel is rebuilt from the
                // first time.
                index1 = newValue;
                index2 = 0;
                MyLog.d(TAG,"OnWheelChangedListener"+index1);
                // While the wheel is scrolling, rebuilding the second wheel is deferred to
                // onScrollingFinished.
                if (!isScrolling) {
                    updateFlayTwo(whv2, ((DeliveryTime.DeliveryDate) deliveryDates.get(whv1.getCurrentItem())).getTime());
                }
            }
        });
        whv2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                index2 = newValue;
                MyLog.d(TAG,"wh2"+"oldValue:"+oldValue+"newValue:"+newValue);
            }
        });
        whv1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isScrolling = false;
                updateFlayTwo(whv2,((DeliveryTime.DeliveryDate) deliveryDates.get(whv1.getCurrentItem())).getTime());

            }
        });
    }

    /**
     * Static, so these indices are shared by every instance of this activity and by each popup
     * they open.
     */
    private static int index1 =0;
    private static int index2 = 0;
    /**初始化第二层*/
    private void updateFlayTwo(WheelView whv2, List<String> time) {

        // Copies the time strings into an Object list for the wheel adapter and moves the wheel
        // back to its first item.
        List<Object>times = new ArrayList<Object>();
        times.addAll(time);
        whv2.setViewAdapter(new SelectFlayOneAdapter(this,times));
        whv2.setCurrentItem(0);
    }
}
