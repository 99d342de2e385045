/*
 * Shows phone and email registration pages in a ViewPager, each added only when its account type
 * is enabled (same 0x1 email / 0x2 phone bitmask as login). The tab fragment and the pager are
 * kept in step both ways: tab clicks set the page, and page swipes set the checked tab.
 */
package com.LorvoVia.sdk.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.adapter.Auto_HomeViewPagerAdapter;
import com.LorvoVia.sdk.fragment.Auto_RegisterTabFragment;
import com.LorvoVia.sdk.fragment.login.Auto_emailRegisterFragment;
import com.LorvoVia.sdk.fragment.login.Auto_phoneRegisterFragment;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.LinkedList;
import java.util.List;

public class Auto_RegistActivity extends FragmentActivity{

	private ViewPager mViewPager;
	private Auto_HomeViewPagerAdapter mAdapter;
	private List<Fragment> mFragmentList;

	private Auto_RegisterTabFragment tabMenu;

	private Activity mContext;
	private ImageView title_back;

	private Auto_emailRegisterFragment mEmailRegFragment;
	private Auto_phoneRegisterFragment mPhoneRegFragment;

	private int login_method = 0; //登陆的选项，0x1 用email="ACCOUNT_WITHEMAIL", 0x2 用phone="ACCOUNT_WITHPHONE"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_regist_activity"));

		if(Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL"))
			login_method |= 0x1;
		if(Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE"))
			login_method |= 0x2;

		mFragmentList = new LinkedList<Fragment>();
		// The phone page is added before the email page, so with both enabled phone is index 0 and
		// email is index 1. Only the phone fragment receives the intent extras, such as operation
		// and gameid.
		if((login_method & 0x2)>0) {
			mPhoneRegFragment = new Auto_phoneRegisterFragment();
			mPhoneRegFragment.setArguments(getIntent().getExtras());
			mFragmentList.add(mPhoneRegFragment);
		}

		if((login_method & 0x1)>0) {
			mEmailRegFragment = new Auto_emailRegisterFragment();
			mFragmentList.add(mEmailRegFragment);
		}

		title_back = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_title_bar_back_icon"));
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViewPager = (ViewPager) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_register_view_pager"));
		mAdapter = new Auto_HomeViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(mAdapter);

		tabMenu = (Auto_RegisterTabFragment) getSupportFragmentManager().findFragmentById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_register_tab_fragement"));
		// A tab click moves the pager to the same position, so tab order has to match the fragment
		// list order.
		tabMenu.setOnMenuListener( new Auto_RegisterTabFragment.IRegisterMenuListener() {
			@Override
			public void onRegisterMenuItemClick(int position) {
				mViewPager.setCurrentItem(position);
			}
		});

		// Opens on the phone page when it exists; if phone registration is off, mPhoneRegFragment
		// is null and indexOf returns -1.
		mViewPager.setCurrentItem(mFragmentList.indexOf(mPhoneRegFragment));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Swiping to a page checks the matching tab, the reverse of the tab listener
				// above.
				tabMenu.setCheckedPosition(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
