/*
 * Pages through views the caller has already built. Each view serves as its own key for the pager,
 * and it is removed from the container when the pager drops that page.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager over a fixed list of views (the emotion pages).
 */
public class Auto_PagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public Auto_PagerAdapter(Context context, ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view that already has a parent is not added again, because adding a child that has a
		// parent throws.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
