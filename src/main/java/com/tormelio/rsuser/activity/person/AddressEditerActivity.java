/*
 * Lets the user add a new shipping address, or edit or delete an existing one, depending on
 * whether an AddressShip arrived in the launching intent. initView fills the form and fixes id and
 * communityid. onClick validates input and posts the edit or delete request, or fetches buildings.
 * Every network reply comes back to onSuccess, which dispatches on the task id. buildingId becomes
 * non-zero only from an edited address or a pick in the building popup. The screen returns
 * RESULT_OK after a successful save or delete.
 */
package com.tormelio.rsuser.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.adapter.BuildingAdapter;
import com.tormelio.rsuser.bean.AddressShip;
import com.tormelio.rsuser.bean.BaseBean;
import com.tormelio.rsuser.bean.LouDongInfo;
import com.tormelio.rsuser.bean.SchoolInfo;
import com.tormelio.rsuser.bean.ShippingAddressManagerInfo;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.CommonPopupDialog;
import com.tormelio.rsuser.utils.HttpUtil;
import com.tormelio.rsuser.utils.MyLog;
import com.tormelio.rsuser.utils.MyUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rsuser.utils.T;

import java.util.List;

public class AddressEditerActivity extends BaseActivity implements HttpUtil.ResultCallback {

	@Bind(R.id.et_dormitory)
	EditText et_dormitory;
	@Bind(R.id.et_username)
	EditText et_username;
	@Bind(R.id.et_phone)EditText et_userphone;
	@Bind(R.id.tv_school)
	TextView tv_school;
	@Bind(R.id.tv_building)
	TextView tv_building;
	@Bind(R.id.btn_right)
	Button btnR;
	@Bind(R.id.imgbtn_right)//删除
	ImageButton imbR;
	private String id;
	private int communityid;
	private String strName;
	private String strPhone;
	private String strDor;
	private AddressShip addressShip;
	/**
	 * Zero means no building has been chosen yet, and submit refuses to send while it is zero.
	 */
	private int buildingId;
	List<SchoolInfo> list;
	PopupWindow pw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		// Views must be bound before initView touches them, or those fields are still null.
		ButterKnife.bind(this);
		initView();
	}
	private void initView() {
		imbR.setImageResource(R.mipmap.delete);
		imbR.setContentDescription("删除");
		// A null extra means add mode; any AddressShip switches the screen to edit mode.
		addressShip = (AddressShip) getIntent().getSerializableExtra(ShippingAddressManagerActivity.EDITADDR);
		btnR.setVisibility(View.GONE);
		if (addressShip == null) {
			setTitle("新增收货地址");
			tv_school.setText(SharedPreferencesUtils.getString(this,
					"schoolname", ""));
			imbR.setVisibility(View.GONE);
		}else {
			setTitle("编辑收货地址");
			MyLog.d(TAG, "传过来的地址信息" + addressShip);
			tv_school.setText(addressShip.getCommunityname());
			tv_building.setText(addressShip.getBuildingname());
			et_username.setText(addressShip.getName());
			et_userphone.setText(addressShip.getMobile());
			et_dormitory.setText(addressShip.getAddition());
			imbR.setVisibility(View.VISIBLE);
			// Taking the stored building here lets an unchanged edit pass the buildingId check on
			// submit.
			buildingId = addressShip.getBuildingid();
		}
		/**
		 * addressShip为空，新增地址，否则为编辑地址
		 */
		if (addressShip == null) {
			// The save request sends id "0" for a new address and the existing id when editing, so
			// the same address/edit call is used for both.
			id = "0";
			// communityid also decides which buildings getBuilding asks for, so it is fixed here
			// before any click.
			communityid = SharedPreferencesUtils.getInteger(this, "communityid",0);
			MyLog.d(TAG, "addressShip为空"+communityid);
		}else{
			id = addressShip.getId();
			communityid = addressShip.getCommunityid();
			MyLog.d(TAG, "addressShip不为空"+communityid);
		}

	}
	@Override
	@OnClick({R.id.tv_building,R.id.btn_submit,R.id.imgbtn_right})
	protected void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_building:
			getBuilding();
			break;
		case R.id.btn_submit://保存
			// Checks run in this order: dormitory, name, phone, building. The first failure shows
			// a message and returns before any loading indicator or request. For example, a filled
			// dormitory with a blank name stops at the name check.
			strDor = et_dormitory.getText().toString().trim();
			if (MyUtil.isEmpty(strDor)) {
				T.showShort(this, "寝室不能为空!");
				return;
			}
			strName = et_username.getText().toString().trim();
			if (MyUtil.isEmpty(strName)) {
				T.showShort(this, "姓名不能为空!");
				return;
			}
			strPhone = et_userphone.getText().toString().trim();
			if (!MyUtil.isMobileNO(strPhone)) {
				tips("请输入正确的手机号码");
				return;
			}
			if (buildingId == 0) {
				tips("请选择楼栋");
				return;
			}
			MyLog.d(TAG, "点击保存");
			showLoading();
			// Arguments after the task are alternating key and value pairs. The reply arrives in
			// onSuccess under TASK_EDITADDR.
			HttpUtil.postAsyn(this,"address/edit",this,
					new MyTaskResult(Constants.TASK_EDITADDR,ShippingAddressManagerInfo.class)
			, "id", id
					, "buildingid", ""+buildingId
					, "communityid", communityid
					, "addition", strDor
					, "mobile", strPhone
					, "name", strName);

			break;
		case R.id.imgbtn_right: //删除
			// The delete button is hidden in add mode, so addressShip is set when this runs. The
			// removal request is sent only if the user picks the positive choice in the dialog.
			showToast("确认要删除当前地址", true);
			dialogBuilder.setOnDialogClickListener(new CommonPopupDialog.OnDialogClickListener() {
				@Override
				public void onPositiveClick(final Dialog dialog, View view) {
					super.onPositiveClick(dialog, view);
					showLoading();
					HttpUtil.postAsyn(AddressEditerActivity.this, Constants.REMOVEADDR, AddressEditerActivity.this,
							new MyTaskResult(Constants.TASK_REMOVEADDR, BaseBean.class),"addressid",addressShip.getId());
				}

				@Override
				public void onNegativeClick(Dialog dialog, View view) {
					super.onNegativeClick(dialog, view);
				}
			});

			break;


		}
	}
	/**
	 *
	 * 获取楼栋信息
	 */
	public void getBuilding() {
		// The reply to this request also lands in onSuccess, which builds the building choice
		// popup from it.
		HttpUtil.getAsyn(this,Constants.GETBUILDING,this,new MyTaskResult(Constants.TASK_GETBUILDING,LouDongInfo.class)
		,"communityid",""+communityid);
	}
	@Override
	public void onSuccess(MyTaskResult result) {
		// The loading indicator is cleared first, whatever the task id.
		hideLoading();
		if (result.taskId == Constants.TASK_EDITADDR) {
			ShippingAddressManagerInfo info = (ShippingAddressManagerInfo) result.result;
			Intent intent = getIntent();
			// The saved address id is read from the first data entry and added to the launching
			// intent, so the caller gets its own extras back plus addressId.
			intent.putExtra("addressId", info.getData().get(0).getId());
			setResult(RESULT_OK, intent);
			finish();
		}else if (result.taskId == Constants.TASK_GETBUILDING) {
			final LouDongInfo response = (LouDongInfo) result.result;
			list = response.getData();
			 //PopupWindow浮动下拉框布局
            final View myView = this.getLayoutInflater().inflate(R.layout.popwindow, null);
           //锁定宽度  
            pw = new PopupWindow(myView, 960
                    , 500, true);
			pw.setBackgroundDrawable(getResources().getDrawable(R.mipmap.coupons_available));
            pw.setFocusable(true);
            pw.showAsDropDown(tv_building);

			RecyclerView lv = (RecyclerView) myView.findViewById(R.id.lv);
			lv.setLayoutManager(new LinearLayoutManager(this));
			BuildingAdapter adapter = new BuildingAdapter(this,list);
			MyLog.d(TAG, "list:"+list);
			adapter.setItemClickListener(new BuildingAdapter.ItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// Picking an item copies its name to the label and its id into buildingId,
					// which submit then sends. The popup then closes.
					tv_building.setText(list.get(position).getName());
					buildingId = list.get(position).getId();
					if (clickPsition!=position) {
						clickPsition = position;
					}
					MyLog.d(TAG, "点击了item");
					pw.dismiss();
				}
			});
			lv.setAdapter(adapter);
		}
		else if (result.taskId == Constants.TASK_REMOVEADDR) {
			tips("删除成功");
			// No intent is attached, so the caller only learns that something changed, not which
			// address was removed.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * The last clicked list position, -1 before any pick.
	 */
	int clickPsition = -1;
}
