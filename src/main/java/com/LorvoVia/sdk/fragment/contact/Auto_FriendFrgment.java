/*
 * Hosts a ViewPager with three child pages: popularity at 0, the contact list at 1 and recommended
 * users at 2. An externally set tab menu is kept in step with the pager both ways. Tab clicks move
 * the pager, and page selections check the tab and call the page's onSelected. When the contact
 * page's view is created it jumps to page 1 without animation. A server refresh that ends with
 * zero friends sends the pager back to page 0. Any page scroll hides the contact index overlay.
 */
package com.LorvoVia.sdk.fragment.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LorvoVia.sdk.fragment.Auto_BaseFragment;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.fragment.Auto_ContactTabMenuFragment;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class Auto_FriendFrgment extends Auto_BaseMenuFragment implements Auto_ContactTabMenuFragment.IContactMenuListener {
	private static final String TAG = Auto_FriendFrgment.class.getSimpleName();
	
	private Auto_ContactTabMenuFragment mtabmenu;
	private Auto_FriendPagerAdapter mPageAdapter;
	private Auto_ContactFragment mContactFragment;
	private Auto_PopularityFragment mPopularityFragment;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragmentList;
	
	public Auto_ContactTabMenuFragment getMtabmenu() {
		return mtabmenu;
	}

	public void setMtabmenu(Auto_ContactTabMenuFragment mtabmenu) {
		this.mtabmenu = mtabmenu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View indexView = inflater.inflate(Auto_ResourceUtils.getLayoutResId(getActivity(), "auto_friend_fragment_layout"), container, false);
		return indexView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initFragment must come first, since initView builds the pager adapter from fragmentList.
		initFragment();
		initView();
	}
	
	private void initFragment(){
		fragmentList = new ArrayList<Fragment>();
		mContactFragment = new Auto_ContactFragment();
		mPopularityFragment = new Auto_PopularityFragment();
		fragmentList.add(mPopularityFragment);
		fragmentList.add(mContactFragment);
		// The list order fixes the page indexes that the tab menu positions and setCurrentItem
		// calls rely on.
		fragmentList.add(Auto_RecommendFragment.newInstance(2)); // 2: recommended users, swiped to past my friends
		mContactFragment.setLoadCompleteListener(mContactLoadCompleteListener);
		
	}
	
	/**
	 * A field initializer, so it already exists when initFragment attaches it to the contact
	 * fragment.
	 */
	private Auto_ContactFragment.onContactLoadCompleteListener mContactLoadCompleteListener = new Auto_ContactFragment.onContactLoadCompleteListener() {
		@Override
		public void onLoadComplete(int friendsize) {
			if(friendsize == 0)
				mViewPager.setCurrentItem(0);
		}
	}; 
	
	private void initView(){
		mViewPager = (ViewPager)getView().findViewById(Auto_ResourceUtils.getIdsResId(getActivity(), "auto_friend_pager_view"));
		// With the contact page in the middle, a limit of one keeps both neighbours alive, so all
		// three pages stay created.
		mViewPager.setOffscreenPageLimit(1);
		mPageAdapter = new Auto_FriendPagerAdapter(getChildFragmentManager(), fragmentList);
		mViewPager.setAdapter(mPageAdapter);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Page changes reach the child page and the tab only once a tab menu has been set.
				if(mtabmenu != null){
					((Auto_BaseMenuFragment) fragmentList.get(index)).onSelected();
					mtabmenu.setCheckedPosition(index);
				}
			}
			@Override
			public void onPageScrolled(int index, float float1, int i2) {
				hideIndexView();
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		((Auto_BaseMenuFragment) mPageAdapter.getItem(1)).setOnViewCreatedListener(
				new Auto_BaseFragment.IViewCreateListener() {
                    @Override
                    public void onBarViewCreated() {
                        if (mtabmenu != null) {
                        	mtabmenu.setCheckedPosition(1);
                        	mViewPager.setCurrentItem(1, false);
                       		((Auto_BaseMenuFragment)(mPageAdapter.getItem(1))).onSelected();
                        }
                    }
                });
	}
	
	public class Auto_FriendPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public Auto_FriendPagerAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	public void hideIndexView(){
		if(mContactFragment != null)
			mContactFragment.hideIndexView();
	}
	
	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		super.loadServerData(listener);
		
	}

	@Override
	public void onContactMenuItemClick(int position) {
		AUTODEBUG.d(TAG, "onMenuItemClick");
		// Tab positions map one-to-one onto pager pages.
		mViewPager.setCurrentItem(position);
	}
}
