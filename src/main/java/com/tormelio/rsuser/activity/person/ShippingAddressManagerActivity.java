/*
 * Shows the user's saved shipping addresses and lets them add, edit or pick one. The list is
 * requested through ShippingAddressManagerInfo and copied into shippingaddressList in onSuccess;
 * the add row and item taps open AddressEditerActivity, and any RESULT_OK coming back reloads the
 * list. When the starting intent's flag equals FROMSURE, an item tap instead posts the chosen
 * address to the server, and once that succeeds the activity returns the address under EDITADDR
 * and closes.
 */
package com.tormelio.rsuser.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.adapter.AddressingManagerAdapter;
import com.tormelio.rsuser.bean.AddressShip;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.bean.ShippingAddressManagerInfo;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener,HttpUtil.ResultCallback {
    @Bind(R.id.lv_address)
    ListView lv_address;
    private AddressingManagerAdapter adapter;
    private Intent intent;
    private List<AddressShip> shippingaddressList = new ArrayList<>();
    /**
     * Extra key for an AddressShip, used both to return a chosen address and to pass one to the
     * editor.
     */
    public static final String EDITADDR = "address";
    private int position;
    public static final int CODEADD = 888;//新增收货地址请求码
    public static final int CODEUPDATA = 999;//编辑收货地址请求码
    public static final int FROMSURE = 0;//标志为提交订单进入收获地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shipping_address_manager);
        ButterKnife.bind(this);
        setTitle("我的收货地址");
        intent = getIntent();
        // A caller that passes flag 0 gets selection mode; one that passes nothing leaves flag at
        // -1, so taps open the editor.
        flag = intent.getIntExtra("flag", -1);
        getAddressInfo();
        lv_address.setOnItemClickListener(this);
    }
    private AddressShip addressInfo;
    /**
     * 获取地址信息
     */
    private void getAddressInfo() {
        // The activity is the callback, and onSuccess handles the address list under TASK_ADDRESS.
        new ShippingAddressManagerInfo().getAddressInfo(this,this);
    }

    /**
     * flag is 0 until onCreate replaces it with the intent extra.
     */
    public int flag = 0;//判断是否是提交订单进入
    @Override
    @OnClick({R.id.ll_address, R.id.btn_left})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address://添加地址
                Intent intent = new Intent(this, AddressEditerActivity.class);
                startActivityForResult(intent, CODEADD);
                break;
            case R.id.btn_left:
                // In selection mode the checked address is returned as the result; otherwise, or
                // when none is checked, the activity finishes without setting a result.
                AddressShip addressShip = ShippingAddressManagerInfo.findCheckItem(shippingaddressList);//获取CHECK的地址信息
                if (flag == FROMSURE && addressShip!=null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(EDITADDR,addressShip);//返回自己需要的字段
                    setResult(RESULT_OK,resultIntent);
                }
                finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not looked at, so an add and an edit both lead to a full reload.
        if (resultCode==RESULT_OK){
            getAddressInfo();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyLog.d(TAG,"onItemClick"+position);
        // position and addressInfo are kept because the selection reply arrives later in onSuccess
        // and needs both.
        this.position = position;
        addressInfo = shippingaddressList.get(position);
        if (flag==FROMSURE){
            MyLog.d(TAG,"onItemClickListener"+this.position);
            HttpUtil.postAsyn(this, Constants.SELECTITEMADDR, this, new MyTaskResult(Constants.TASK_SELECTADDR, BaseBean.class),"addressid",addressInfo.getId());
        }else{
            Intent intent = new Intent(this, AddressEditerActivity.class);
            intent.putExtra(EDITADDR,addressInfo);
            startActivityForResult(intent,CODEUPDATA);
        }
    }

    @Override
    public void onSuccess(MyTaskResult result) {
        if(result.taskId==Constants.TASK_ADDRESS){
            // The list is cleared and refilled in place, because the adapter is built over this
            // same list object; it is created on the first reply and only notified after that.
            if (shippingaddressList.size() > 0)
                shippingaddressList.clear();
            shippingaddressList.addAll(((ShippingAddressManagerInfo)result.result).getData());
            MyLog.d(TAG, "onResonse:" + shippingaddressList);
            if (adapter == null) {
                adapter = new AddressingManagerAdapter(this, shippingaddressList,R.layout.item_my_shipping_address_manager,flag);
                lv_address.setAdapter(adapter);
            } else
                adapter.notifyDataSetChanged();
        }else if(result.taskId==Constants.TASK_SELECTADDR){
            // Only after the server accepts the choice is the local check state moved to position
            // and the address returned to the caller.
            ShippingAddressManagerInfo.changeCheckItem(position, shippingaddressList);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra(EDITADDR, addressInfo);
            MyLog.d(TAG, shippingaddressList.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
