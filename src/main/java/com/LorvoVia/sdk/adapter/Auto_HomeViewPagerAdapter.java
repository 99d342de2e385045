package com.LorvoVia.sdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager over a fixed list of fragments, which it hands out as they are.
 */
public class Auto_HomeViewPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public Auto_HomeViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Hands out the same fragment instances. FragmentPagerAdapter asks only for positions
		// whose fragment is not already in the manager.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
