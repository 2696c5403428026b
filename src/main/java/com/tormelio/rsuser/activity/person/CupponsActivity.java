/*
 * Shows the user's coupons on two swipeable pages, available and history, under a row of two tabs.
 * The pager's adapter holds both fragments in that order, so page 0 is available coupons and page
 * 1 is history. Scroll callbacks move the indicator and recolour the tabs, and tab clicks jump the
 * pager to the matching page.
 */
package com.tormelio.rsuser.activity.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity;
import com.tormelio.rsuser.activity.fragments.coupons.AvailableCouponsFragment;
import com.tormelio.rsuser.activity.fragments.coupons.HistoryCouponsFragment;
import com.tormelio.rsuser.adapter.OrderPageAdapter;
import com.tormelio.rsuser.ui.Indicator;

import java.util.ArrayList;
import java.util.List;

public class CupponsActivity extends BaseActivity implements ViewPager.OnPageChangeListener{


	@Bind(R.id.mViewPager)
	ViewPager viewPager;
	@Bind(R.id.indicator)
	Indicator indicator;
	@Bind(R.id.tab_one) TextView tabOne;
	@Bind(R.id.tab_two) TextView tabTwo;

	private AvailableCouponsFragment availableCouponsFragment;
	private HistoryCouponsFragment historyCouponsFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cuppons);
		ButterKnife.bind(this);
		setTitle("我的优惠券");
		List<Fragment> fragments = new ArrayList<Fragment>();
		availableCouponsFragment = new AvailableCouponsFragment();
		fragments.add(availableCouponsFragment);
		historyCouponsFragment = new HistoryCouponsFragment();
		fragments.add(historyCouponsFragment);

		// The list order here fixes the page indices that onPageScrolled and onClick both depend
		// on.
		OrderPageAdapter adapter = new OrderPageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// From here on, every scroll of the pager calls back into this activity.
		viewPager.setOnPageChangeListener(this);

	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While a swipe is in progress, position is the left-hand page. For example, at offset 0.7
		// on the way from page 0 to page 1, position is still 0, so tab one stays red until the
		// pager settles on page 1.
		indicator.scroll(position, positionOffset);
		switch (position) {
		case 0:
			tabOne.setTextColor(getResources().getColor(R.color.red));
			tabTwo.setTextColor(getResources().getColor(R.color.gray_less));
			break;
		case 1:
			tabTwo.setTextColor(getResources().getColor(R.color.red));
			tabOne.setTextColor(getResources().getColor(R.color.gray_less));
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageSelected(int position) {

	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	@OnClick({R.id.tab_one,R.id.tab_two})
	protected void onClick(View v) {
		// Tab one maps to page 0 and tab two to page 1, matching the fragment order given to the
		// adapter.
		if(v.getId()==R.id.tab_one){
			viewPager.setCurrentItem(0);
		}else if(v.getId()==R.id.tab_two){
			viewPager.setCurrentItem(1);
		}
	}
}
