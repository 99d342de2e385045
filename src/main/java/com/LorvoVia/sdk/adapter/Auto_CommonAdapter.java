/*
 * Binds a list of items to rows that share one layout. getView gets a holder, either reused from
 * the recycled row or newly inflated. It then lets the subclass's convert fill that holder with
 * the item at the position, and returns the holder's row view.
 */
package com.LorvoVia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.LorvoVia.sdk.activity.Auto_CommonViewHolder;

import java.util.List;

/**
 * A list adapter over one row layout; subclasses fill each row in convert.
 */
public abstract class Auto_CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public Auto_CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list reads as zero rows, so the list never asks getView, or through it getItem,
		// for any position.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Auto_CommonViewHolder holder = Auto_CommonViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(Auto_CommonViewHolder helper, T item, int position);
}
