/*
 * Holds a list of shipping addresses as the response body, fetches that list asynchronously, and
 * offers helpers to find or move the checked address in a list.
 */
package com.tormelio.rsuser.bean;

import android.content.Context;

import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.utils.HttpUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 获取地址信息
 */

public class ShippingAddressManagerInfo extends BaseBean implements Serializable {

    private List<AddressShip> body;

    public void setData(List<AddressShip> data) {
        this.body = data;
    }

    public List<AddressShip> getData() {
        return body;
    }

    @Override
    public String toString() {
        return "ShippingAddressManagerInfo{" +

                ", body=" + body +
                '}';
    }
    /**
     * Returns the index of the first checked address, or -1 when the list is null or nothing is
     * checked.
     */
    public  int findCheckTrue(){
        if(body!=null){
            for(int i = 0;i<body.size();i++){
                AddressShip address = body.get(i);
                if(address.getChecked()){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Requests the list from Constants.ADDREDDSINFO with offset 0, handing the callback a
     * MyTaskResult tagged Constants.TASK_ADDRESS for this class.
     */
    public void  getAddressInfo(Context context, HttpUtil.ResultCallback callBack){
        //获取地址信息
        HttpUtil.getAsyn(context, Constants.ADDREDDSINFO, callBack, new MyTaskResult<ShippingAddressManagerInfo>(Constants.TASK_ADDRESS, ShippingAddressManagerInfo.class),"offset","0");
    }
    /**
     * Only the first checked item other than position is cleared, so a single selection remains
     * only if at most one was checked before; an out-of-range position throws.
     */
    public static void changeCheckItem(int position,List<AddressShip> data){
        for(int i = 0;i<data.size();i++){
            AddressShip address = data.get(i);
            if(address.getChecked()&&i!=position){
                data.get(i).setChecked(false);
                break;
            }
        }
        data.get(position).setChecked(true);
    }
    /**
     * Returns the first checked address, or null if none is checked.
     */
    public static AddressShip findCheckItem(List<AddressShip> data){
        AddressShip addressCheck = null;
        for(int i = 0;i<data.size();i++){
            if(data.get(i).getChecked()){
                addressCheck = data.get(i);
                break;
            }
        }
        return addressCheck;
    }
}
