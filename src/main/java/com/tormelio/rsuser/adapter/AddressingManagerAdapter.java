/*
 * Binds each shipping address entry to a list row showing phone, name and address. When the flag
 * equals ShippingAddressManagerActivity.FROMSURE, each row also shows a check image for the
 * entry's checked state, and its edit icon opens AddressEditerActivity for that entry. With any
 * other flag the check image is hidden.
 */
package com.tormelio.rsuser.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.person.AddressEditerActivity;
import com.tormelio.rsuser.activity.person.ShippingAddressManagerActivity;
import com.tormelio.rsuser.bean.AddressShip;

import java.util.List;

public class AddressingManagerAdapter extends CommonAdapter<AddressShip> implements View.OnClickListener {
    /**
     * Mode chosen by the caller; only FROMSURE turns on the selector and the edit click.
     */
    private int flag;
    public static final String TAG = "AddressingMangerAdapter";

    public AddressingManagerAdapter(Context context, List<AddressShip> datas, int itemLayoutId, int flag) {
        super(context, datas, itemLayoutId);
        this.flag = flag;
    }

    @Override
    public void convert(ViewHolder holder, AddressShip dataEntity) {
        holder.setText(R.id.address_myshipping_phone, dataEntity.getMobile())
                .setText(R.id.address_myshipping_username, dataEntity.getName())
                .setText(R.id.address_myshipping_address, dataEntity.getAddress());
        ImageView iv_selector = holder.getView(R.id.iv_selector);
        if (flag == ShippingAddressManagerActivity.FROMSURE) {
            iv_selector.setVisibility(View.VISIBLE);
            if (dataEntity.getChecked()) {
                iv_selector.setImageResource(R.mipmap.checktrue);
            } else {
                iv_selector.setImageResource(R.mipmap.checkfalse);
            }
            ImageView imageView = holder.getView(R.id.address_update);
            // The row's entry is stored as the icon's tag, so the one shared listener in onClick
            // can tell which address was tapped.
            imageView.setTag(dataEntity);
            imageView.setOnClickListener(this);
        } else {
            iv_selector.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        AddressShip address = (AddressShip) v.getTag();
        // mContext is cast to Activity below for startActivityForResult, so the adapter must be
        // created with an Activity. The editor's result returns to that Activity with request code
        // CODEUPDATA.
        Intent intent = new Intent(mContext, AddressEditerActivity.class);
        intent.putExtra(ShippingAddressManagerActivity.EDITADDR, address);
        ((Activity)mContext).startActivityForResult(intent, ShippingAddressManagerActivity.CODEUPDATA);
    }
}
