/*
 * Lets the user pick one coupon for order confirmation. The coupon list arrives in a serialized
 * Coupon extra, along with the id of the coupon currently chosen. The chosen coupon goes back
 * through the same intent under SELECTCOUPON with RESULT_OK. That happens either as soon as a
 * coupon is checked, or from whatever is checked when leaving through the left button or back.
 */
package com.tormelio.rsuser.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.adapter.ConpusureAdapter;
import com.tormelio.rsuser.bean.ConpusSureInfo;
import com.tormelio.rsuser.bean.Coupon;
import com.tormelio.rsuser.utils.MyLog;

import java.util.List;

public class SelectConpusActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final String SELECTCOUPON="selectcoupon";
	private Button button;
	private List<ConpusSureInfo.ConpusSure> coupons;
	private  ConpusureAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_availabe_cuppons);
		setTitle("选择优惠劵");
		button= (Button) findViewById(R.id.btn_left);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSureA();
			}
		});
		Intent intent=getIntent();
		Coupon coupon = (Coupon) intent.getSerializableExtra(SureOrderActivity.CONPUS);
		// -1 is the fallback when nothing was chosen before. In that case no coupon starts checked
		// unless one actually has id -1.
		int conpuschecked=intent.getIntExtra("conpuschecked",-1);
		MyLog.d(TAG,"选择优惠券传过来的信息"+coupon);
		coupons= coupon.getCoupons();
		adapter = new ConpusureAdapter(SelectConpusActivity.this,coupons,R.layout.item_my_cuppons,true);
		// The adapter already holds this same list, so flags set here show up once the list view
		// is attached. Exactly the coupons whose id matches start checked, and every coupon is
		// marked due.
		for (int i = 0; i <coupons.size() ; i++) {
			ConpusSureInfo.ConpusSure conpusSure =coupons.get(i);
			if(conpusSure.getId()==conpuschecked)
			{
				conpusSure.setIsCheck(true);
			}else {
				conpusSure.setIsCheck(false);
			}
			conpusSure.setDue(true);
		}
		ListView lv = (ListView) findViewById(R.id.available_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

	}

	private void returnSureA() {
		Intent intent=  getIntent();
		// Only the first checked coupon is written back. If none is checked, no coupon extra is
		// added here.
		for (int i = 0; i <coupons.size() ; i++) {
			ConpusSureInfo.ConpusSure conpusSure =coupons.get(i);
			if(conpusSure.isCheck()){
				intent.putExtra(SELECTCOUPON,coupons.get(i));
				break;
			}
		}
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ConpusSureInfo.ConpusSure conpusSure =coupons.get(position);
		// Tapping toggles the flag. Checking a coupon returns it at once and closes the screen,
		// while unchecking one leaves the screen open.
		conpusSure.setIsCheck(!conpusSure.isCheck());
		adapter.notifyDataSetChanged();
		if(conpusSure.isCheck()){
			Intent intent=  getIntent();
			MyLog.d(TAG,"传给确认订单的优惠券"+conpusSure);
			intent.putExtra(SELECTCOUPON,conpusSure);
			setResult(RESULT_OK,intent);
			finish();
		}

	}

	@Override
	public void onBackPressed() {
		// returnSureA sets the result and finishes before the default back handling runs, so the
		// caller receives RESULT_OK instead of a cancel.
		returnSureA();
		super.onBackPressed();
	}
}
